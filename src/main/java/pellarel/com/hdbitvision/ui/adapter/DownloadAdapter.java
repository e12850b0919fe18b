/*
 * A GridView adapter over downloaded video files that has two modes. In normal mode, tapping a
 * cell plays the file. In choose mode, tapping a cell toggles it in a selection list, greys its
 * thumbnail, and reports the selected count and the total to a ChooseStatusListener. Each cell's
 * title and time are parsed from the file name, split on "&". Turning choose mode off clears the
 * selection. chooseAll, removeAllChoose and setDatas all redraw the grid.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.utils.MediaUtils;
import pellarel.com.hdbitvision.utils.TimeUtils;

public class DownloadAdapter extends BaseAdapter {
    private Context mContext;
    private List<File> gridItems;
    private boolean canChoose = false;
    /**
     * Holds the selected File objects. Membership is tested with List.contains, which relies on
     * File.equals, that is, on matching paths.
     */
    private List<File> mChooseList = new ArrayList<>();
    private ChooseStatusListener listener;

    public DownloadAdapter(Context context, List<File> data) {
        this.mContext = context;
        this.gridItems = data;
    }

    public void setChooseStatusListener(ChooseStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return gridItems == null ? 0 : gridItems.size();
    }

    @Override
    public Object getItem(int position) {
        return gridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // This is the standard convertView reuse: a cell is inflated once, and its holder is kept
        // in the view's tag for later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_download_video_grid, parent, false);
            holder.playview = (ImageView) convertView.findViewById(R.id.play_view);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.select_video);
            holder.videoName = (TextView) convertView.findViewById(R.id.video_name);
            holder.videoTime = (TextView) convertView.findViewById(R.id.video_time);
            holder.fileImage = (ImageView) convertView.findViewById(R.id.video_bg);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.video_rel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.relativeLayout.setTag(position);
        // The selection icon is reset first so a recycled cell does not carry over a checked look.
        holder.selectImg.setBackgroundResource(R.drawable.icon_store_password_3x);
        try {
            // The title is the part of the name before the first "&". The time comes from the
            // third "&" part, cut at its first ".": for "a&b&c.mp4" the title is "a" and
            // TimeUtils.timedate receives "c". If the name has fewer than three parts, the
            // exception is caught and logged, and the labels stay as they were.
            holder.videoName.setText(gridItems.get(position).getName().split("&")[0]);
            holder.videoTime.setText(TimeUtils.timedate(gridItems.get(position).getName().split("&")[2].split("[.]")[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every cell loads the same holder_map drawable as its thumbnail; no frame is taken from
        // the video.
        Glide.with(mContext).load(R.drawable.holder_map).placeholder(R.drawable.holder_map).into(holder.fileImage);

        if (canChoose) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }

        // A selected cell is only drawn as selected while choose mode is on, even if the selection
        // list still holds it.
        if (canChoose && isChoosed(gridItems.get(position))) {
            holder.fileImage.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            holder.selectImg.setBackgroundResource(R.drawable.icon_select_all_3x);
        } else {
            holder.fileImage.clearColorFilter();
            holder.selectImg.setBackgroundResource(R.drawable.icon_store_password_3x);
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag written during the latest getView, not from the
                // captured parameter.
                int tag = (int) v.getTag();
                if (canChoose) {
                    if (isChoosed(gridItems.get(tag))) {
                        mChooseList.remove(gridItems.get(tag));
                    } else {
                        mChooseList.add(gridItems.get(tag));
                    }
                    // The listener receives the selection size and the grid size after each
                    // toggle. It is called without a null check here, unlike in dateChanged.
                    listener.chooseStatus(mChooseList.size(), gridItems.size());
                    notifyDataSetChanged();
                } else {
                    playVideo(tag);
                }
            }
        });
        return convertView;
    }

    private boolean isChoosed(final File file) {
        return mChooseList.contains(file);
    }

    public void playVideo(int position) {
        String name = gridItems.get(position).getName();
        // The full path is the video directory from FileManager joined with the bare file name.
        // The playback itself is left to MediaUtils.
        String path = FileManager.getMediaVideoDir(4) + name;
        MediaUtils.playVideo(mContext, path);
    }


    private class ViewHolder {
        RelativeLayout relativeLayout;
        ImageView playview;
        private ImageView fileImage;
        TextView videoTime;
        ImageView selectImg;
        TextView videoName;
    }

    /**
     * Turning choose mode off also empties the selection, which redraws the grid and reports 0
     * selected.
     */
    public void setCanChoose(boolean canChoose) {
        this.canChoose = canChoose;
        if (!this.canChoose) removeAllChoose();
    }

    /**
     * The selection is rebuilt as a copy of every grid item, so its size equals the grid size.
     */
    public void chooseAll() {
        mChooseList.clear();
        mChooseList.addAll(gridItems);
        dateChanged();
    }

    /**
     * 清除所有选择
     */
    public void removeAllChoose() {
        mChooseList.clear();
        dateChanged();
    }

    /**
     * This redraws the grid, then reports the new counts if a listener is set.
     */
    private void dateChanged() {
        notifyDataSetChanged();
        if (listener != null) listener.chooseStatus(mChooseList.size(), gridItems.size());
    }


    /**
     * Only the list is replaced. The selection is kept, so it may still hold files that are no
     * longer shown.
     */
    public void setDatas(List<File> datas) {
        this.gridItems = datas;

        notifyDataSetChanged();
    }

    /**
     * This returns the live selection list, not a copy.
     */
    public List<File> getChoose() {

        return mChooseList;
    }

    public interface ChooseStatusListener {
        void chooseStatus(int chooseSize, int allSize);
    }
}
