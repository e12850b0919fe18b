/*
 * A RecyclerView adapter that lists devices with recent alarms. Each row shows a picture, the
 * device name and the last alarm time. Tapping a row posts that AlarmDeviceInfo on the default
 * EventBus under the key "EventListFragment.class", so the adapter does not need to know who
 * handles it. The list comes in through setData and is only read.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.AlarmDeviceInfo;

import java.util.List;

import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

public class EventRecycleAdapter extends RecyclerView.Adapter<EventRecycleAdapter.ViewHolder> {

    private List<AlarmDeviceInfo> datas;
    private Context mContext;

    public EventRecycleAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * This keeps the caller's list by reference and does not notify; the caller has to refresh the
     * adapter.
     */
    public void setData(List<AlarmDeviceInfo> data) {
        datas = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_event_recycle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AlarmDeviceInfo  deviceList=datas.get(position);

        // A null entry returns early, leaving the recycled row as it was.
        if(deviceList==null){
            return;
        }


        Glide.with(mContext).load(deviceList.getPic()).placeholder(R.drawable.load_img).into(holder.img);
        holder.name.setText(deviceList.getDevice_name());
        // Three zeros are appended to last_time before formatting, which multiplies its numeric
        // value by 1000. For example, "123" becomes "123000".
        holder.time.setText(TimeUtils.getStringToDate(deviceList.getLast_time()+"000"));

        holder.device_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item captured at bind time is posted, so the handler receives the
                // AlarmDeviceInfo this row was drawn from.
                EventBus.getDefault().post(new MessageEvent<>("EventListFragment.class",deviceList));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView msg;
        TextView time;
        LinearLayout device_relative;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.event_device_icon);
            name = itemView.findViewById(R.id.device_name);
            msg = itemView.findViewById(R.id.device_msg);
            time = itemView.findViewById(R.id.msg_time);
            device_relative=itemView.findViewById(R.id.device_relative);
        }
    }

}
