/*
 * Lists a device's cloud videos and shows download progress on each row. Download states arrive
 * through notifyItemData and are kept in a map keyed by file name that setData does not touch, so
 * a row finds its state again whenever it is bound. Each row's file name is rebuilt from its bean
 * in the same format. Row taps and download taps go to separate VideoDownloadClickListener methods
 * with the row's position.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.CloudVideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pellarel.com.hdbitvision.downloaded.DownloadInfo;
import pellarel.com.hdbitvision.utils.TimeUtils;

/**
 * Cloud videos of a device by creation time, each with a download button that shows the
 * download's progress. A download is matched to its row by file name, which the caller builds as
 * "device_id&vl_id&create_time.mp4".
 */
public class CloudVideoAdapter extends RecyclerView.Adapter<CloudVideoAdapter.ViewHolder> {
    private Context mContext;
    private List<CloudVideoBean> mDatas = new ArrayList<>();
    /**
     * Latest DownloadInfo per file name; a new report for the same name replaces the old one, and
     * entries are never removed here.
     */
    private final Map<String, DownloadInfo> mDownloads = new HashMap<>();
    private VideoDownloadClickListener mListener;

    public CloudVideoAdapter(Context context) {
        mContext = context;
    }

    /** Keeps the list itself, so later changes to it show after notifyDataSetChanged. */
    public void setData(List<CloudVideoBean> datas) {
        mDatas = datas == null ? new ArrayList<CloudVideoBean>() : datas;
    }

    public void setDownloadClickListener(VideoDownloadClickListener listener) {
        mListener = listener;
    }

    /** Shows the state of a download on its row. */
    public void notifyItemData(DownloadInfo info) {
        // The state is stored before the search, so a report for a video not yet in the list still
        // shows once that row is bound later.
        mDownloads.put(info.getFileName(), info);
        // Only the first row with a matching name is refreshed, and only that row rather than the
        // whole list.
        for (int i = 0; i < mDatas.size(); i++) {
            if (fileName(mDatas.get(i)).equals(info.getFileName())) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    private static String fileName(CloudVideoBean bean) {
        // For example, device d1, vl_id 7 and create_time 1600 give "d1&7&1600.mp4"; this must
        // equal the name the download reports, or the row never sees its progress.
        return bean.getDevice_id() + "&" + bean.getVl_id() + "&" + bean.getCreate_time() + ".mp4";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_cloud_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CloudVideoBean bean = mDatas.get(position);
        holder.time.setText(TimeUtils.timedate(bean.getCreate_time()));
        DownloadInfo info = mDownloads.get(fileName(bean));
        // A failed download counts as none, so the button is enabled again. Finished and running
        // downloads disable it, so taps on it do nothing.
        if (info == null || info.getState() == DownloadInfo.STATE_FAILED) {
            holder.download.setText(R.string.ui2_download);
            holder.download.setEnabled(true);
        } else if (info.getState() == DownloadInfo.STATE_FINISHED) {
            holder.download.setText(R.string.ui2_downloaded);
            holder.download.setEnabled(false);
        } else {
            // Every other state shows the percent as reported, e.g. 42 gives "42%".
            holder.download.setText(info.getPercent() + "%");
            holder.download.setEnabled(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(pos);
                }
            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemDownClick(pos);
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
        TextView download;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.ui2_cloud_video_time);
            download = itemView.findViewById(R.id.ui2_cloud_video_download);
        }
    }

    public interface VideoDownloadClickListener {
        void onItemClick(int position);

        void onItemDownClick(int position);
    }
}
