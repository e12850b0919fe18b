/*
 * A RecyclerView adapter that shows one row per storage disk. Each row shows the available
 * capacity over the total capacity, both turned into readable sizes by
 * DateToWeekUtil.getPrintSize. A tap on the format area of a row sends the row's position and its
 * Diskinfo to the listener set through setCardFormatClickListener. Data comes in through setData,
 * which does not refresh the view.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.Diskinfo;

import java.util.List;

import pellarel.com.hdbitvision.utils.DateToWeekUtil;

public class DiskinfoAdapter extends RecyclerView.Adapter<DiskinfoAdapter.ViewHolder> {
    private List<Diskinfo> datas;
    private FormatClickListener listener = null;
    private Context mContext;

    public DiskinfoAdapter(Context context) {
        this.mContext = context;

    }


    /**
     * This keeps the caller's list and does not notify, so a refresh has to follow for the rows to
     * update.
     */
    public void setData(List<Diskinfo> data) {
        this.datas = data;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_disinfo_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Diskinfo diskinfo = datas.get(position);
        // A null entry returns before any view is touched, so the row keeps whatever the recycled
        // holder last showed.
        if(diskinfo==null) return;
        // Both capacities are cast to long before formatting, so any fractional part is dropped.
        // The row text reads "available/total".
        String data= DateToWeekUtil.getPrintSize((long) diskinfo.getDiskTotalCap());//总共
        String data2=DateToWeekUtil.getPrintSize((long) diskinfo.getDiskAvlCap());//可用
        holder.disInfo.setText(data2+"/"+data);
        holder.cardFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read from the list again at click time, using the position captured
                // during the bind.
                listener.onItemClick(position, datas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView disInfo;
        RelativeLayout cardFormat;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            disInfo = itemView.findViewById(R.id.storage_total);
            cardFormat = itemView.findViewById(R.id.card_format);
        }
    }

    public void setCardFormatClickListener(FormatClickListener formatClickListener) {
        this.listener = formatClickListener;
    }

    public interface FormatClickListener {
        void onItemClick(int position, Diskinfo data);
    }
}
