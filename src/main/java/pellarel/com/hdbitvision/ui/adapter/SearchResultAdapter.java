/*
 * Lists devices found by a search, showing each one's id, its address in ip:port form and an icon
 * chosen from its type string. Rows are bound from the devices list by index. A tap reports the
 * row view and its current layout position to the listener set with setOnItemClickListener. The
 * download area in each row is always hidden here.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.LocalDevice;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private Context mContext;
    private List<LocalDevice> devices;
    private SearchItemClickListener listener = null;

    public SearchResultAdapter(Context context, List<LocalDevice> devices) {
        mContext = context;
        this.devices = devices;
    }

    public void setOnItemClickListener(SearchItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_device, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        LocalDevice device = devices.get(i);
        // The NVR icon is set first as a default, so a recycled row does not keep another device's
        // icon when the device is null or its type is empty.
        viewHolder.icon.setImageResource(R.drawable.icon_device_nvr_3x);
        viewHolder.downLoadRel.setVisibility(View.GONE);
        if (device != null) {
            viewHolder.deviceId.setText(device.getDeviceId());
            viewHolder.loacalIp.setText(device.getDeviceIp() + ":" + device.getDevicePort());
            String type = device.getDEVICE_TYPE();
            // Icon choice: exactly "IPC_5" gets the fish icon, any other value starting with "IPC"
            // (say "IPC_2") gets the IPC icon, and any other non-empty type gets the NVR icon.
            if (!TextUtils.isEmpty(type)) {
                if (type.startsWith("IPC")) {
                    if ("IPC_5".equals(type)) {
                        viewHolder.icon.setImageResource(R.drawable.icon_device_fish_3x);
                    } else {
                        viewHolder.icon.setImageResource(R.drawable.icon_device_ipc_3x);
                    }
                } else {
                    viewHolder.icon.setImageResource(R.drawable.icon_device_nvr_3x);
                }
            }
        }

        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time, so the reported index matches the row
                // as it is currently shown rather than the index used at bind time.
                int mPosition = viewHolder.getLayoutPosition();
                listener.onItemClick(viewHolder.relativeLayout, mPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (devices == null) {
            return 0;
        }
        return devices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView deviceId;
        TextView loacalIp;
        LinearLayout relativeLayout;
        RelativeLayout downLoadRel;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.device_img);
            deviceId = itemView.findViewById(R.id.device_ID);
            loacalIp = itemView.findViewById(R.id.localIp);
            relativeLayout = itemView.findViewById(R.id.device_layout);
            downLoadRel = itemView.findViewById(R.id.download_rel);
        }
    }

    public interface SearchItemClickListener {
        void onItemClick(View view, int position);
    }
}
