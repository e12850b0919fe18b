/*
 * Lists one day's alarm time slots of either kind in one adapter by keeping the list untyped and
 * deciding each row's kind when it is bound. setData replaces the list and redraws. A tap sends
 * the row's position and kind to the SelectTimeClickListener set through chooseTimeClickListener.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.Motdata;
import com.fenlenia.lsplat.work.mode.Smartdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Time slots of one day's alarm schedule, shown as "start - end". The list holds motion slots
 * (Motdata.AlarmTime, type 1) or smart-alarm slots (Smartdata.SmartTime, type 2); a tap reports
 * the slot's index and type.
 */
public class AlarmTimeSelectAdapter extends RecyclerView.Adapter<AlarmTimeSelectAdapter.ViewHolder> {
    public static final int TYPE_MOTION = 1;
    public static final int TYPE_SMART = 2;

    private Context mContext;
    private List<?> mDatas = new ArrayList<>();
    private SelectTimeClickListener mListener;

    public AlarmTimeSelectAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param datas a List of Motdata.AlarmTime or of Smartdata.SmartTime
     */
    public void setData(List<?> datas) {
        // Null becomes an empty list, which shows no rows.
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public void chooseTimeClickListener(SelectTimeClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_alarm_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Object item = mDatas.get(position);
        // type is final so the click listener below can capture it; it is fixed when the row is
        // bound, while the position is read at tap time.
        final int type;
        String start;
        String end;
        // Any item that is not a SmartTime is cast to Motdata.AlarmTime, so the list must hold
        // only these two types; anything else throws ClassCastException at bind time.
        if (item instanceof Smartdata.SmartTime) {
            type = TYPE_SMART;
            start = ((Smartdata.SmartTime) item).getSmartst();
            end = ((Smartdata.SmartTime) item).getSmartet();
        } else {
            type = TYPE_MOTION;
            start = ((Motdata.AlarmTime) item).getMotst();
            end = ((Motdata.AlarmTime) item).getMotet();
        }
        // Start and end are shown as the slot holds them, for example start 08:00 and end 12:00
        // give "08:00 - 12:00".
        holder.time.setText(start + " - " + end);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // A row tapped while it is being removed has NO_POSITION and reports nothing.
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.ui2_alarm_time_text);
        }
    }

    public interface SelectTimeClickListener {
        /**
         * @param position index of the slot in the day's list
         * @param type     1 motion schedule, 2 smart-alarm schedule
         */
        void onItemClick(int position, int type);
    }
}
