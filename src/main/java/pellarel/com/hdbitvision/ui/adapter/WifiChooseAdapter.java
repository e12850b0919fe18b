/*
 * Feeds a RecyclerView with Wi-Fi scan results, one row per ScanResult showing SSID, a signal icon
 * and a lock icon, or one placeholder row when the list is null or empty. getItemCount and
 * getItemViewType work together: with no data the count is 1 and that position gets EMPTY_TYPE, so
 * onCreateViewHolder inflates the empty tips layout and onBindViewHolder leaves it alone. A tap on
 * a row reports its position to the listener given to setOnItemClickListener. The list is held by
 * reference, so callers change rows by changing it and notifying.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;

import java.util.List;

public class WifiChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Placeholder view type; it only has to differ from 0, the type the base class returns for
     * ordinary rows.
     */
    private static final int EMPTY_TYPE = 319;

    /**
     * Receives the index into the scan list of the tapped row.
     */
    public interface wifiChooseListener {
        void wifiChooose(int pos);
    }

    private wifiChooseListener mOnItemClickListener;

    public void setOnItemClickListener(wifiChooseListener listener) {
        this.mOnItemClickListener = listener;
    }

    private Context mContext;
    private List<ScanResult> datas;

    public WifiChooseAdapter(Context context, List<ScanResult> mDatas) {
        this.mContext = context;
        this.datas = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tips_wifi_empty, parent, false);
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; the placeholder
            // needs no fields.
            return new RecyclerView.ViewHolder(view){};
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_choose_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The instanceof check skips the placeholder holder, which has no views to fill and whose
        // position does not index datas.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.wifiName.setText(datas.get(position).SSID);
            // The position is stored as a tag so the click handler reads the bound position at tap
            // time.
            viewHolder.wifi.setTag(position);
            setStrongImg(viewHolder.wifiStrong, datas.get(position).level);

            // The lock icon is hidden only when capabilities contain none of WPA2, WPA or WEP.
            if (isLock(datas.get(position).capabilities).equals("OPEN")) {
                viewHolder.isLock.setVisibility(View.GONE);
            } else {
                viewHolder.isLock.setVisibility(View.VISIBLE);
            }

            viewHolder.wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    mOnItemClickListener.wifiChooose(pos);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a null or empty list gives getItemCount 1, and position 0 maps to EMPTY_TYPE.
        if (datas == null || datas.size() == 0) {
            return EMPTY_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int count = datas == null ? 0 : datas.size();
        // Never returns 0: 3 results give 3 rows, 0 results give 1 placeholder row.
        return count > 0 ? count : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView wifiName;
        ImageView isLock;
        RelativeLayout wifi;
        ImageView wifiStrong;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so binding only sets values.
            wifiName = (TextView) itemView.findViewById(R.id.wifi_name);
            isLock = (ImageView) itemView.findViewById(R.id.isLock);
            wifiStrong = (ImageView) itemView.findViewById(R.id.wifi_strength);
            wifi = (RelativeLayout) itemView.findViewById(R.id.wifi_layout);
        }
    }

    /**
     * 设置wifi信号强度图标
     *
     * @param imageView
     * @param dbm       信号强度
     */
    private void setStrongImg(ImageView imageView, int dbm) {
        // Thresholds are strict: -40 shows strong, -55 and -70 show medium, -85 and -90 show weak.
        if (dbm > -55) {
            imageView.setImageResource(R.drawable.icon_wifi_power);
        } else if (dbm > -85) {
            imageView.setImageResource(R.drawable.icon_wifi_medium);
        } else {
            imageView.setImageResource(R.drawable.icon_wifi_weak);
        }
    }

    /**
     * @param encryptionType
     * @return wifi加密类型, 未上锁时为 "OPEN"
     */
    private String isLock(String encryptionType) {
        // WPA2 is tested before WPA because any string containing WPA2 also contains WPA; e.g.
        // "[WPA2-PSK-CCMP][ESS]" gives "WPA2-PSK", and "[ESS]" stays "OPEN".
        String type = "OPEN";
        if (encryptionType.contains("WPA2")) {
            type = "WPA2-PSK";
        } else if (encryptionType.contains("WPA")) {
            type = "WPA-PSK";
        } else if (encryptionType.contains("WEP")) {
            type = "WEP";
        }
        return type;
    }
}
