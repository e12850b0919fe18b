/*
 * Shows one day's ImageInfo entries as a grid of thumbnails, each with a name, a time of day, a
 * play icon for tag 2 entries and a selection marker. Selection state is not kept here but in the
 * parent ImageAdapter. getView asks parentAdapter.isChoose for each cell, and clickAction toggles
 * the entry through addChoose or removeChoose. The parent then refreshes its rows, which rebuilds
 * this grid with the new state. setAeeaylist collects the paths of the non-tag-2 entries and opens
 * the image browser at the clicked image.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.utils.TimeUtils;

public class GridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageInfo> gridItems;
    /**
     * When false, the selection marker is hidden and clickAction does nothing; ImageAdapter sets
     * it on every bind and again before each click it forwards.
     */
    private boolean canChoose = false;
    private ImageAdapter parentAdapter;
    /**
     * Reused path list: setAeeaylist clears and refills it on each call, then hands it to the
     * browse activity.
     */
    ArrayList<String> images = new ArrayList<String>();

    public GridAdapter(Context context, ImageAdapter parentAdapter) {
        this.mContext = context;
        this.parentAdapter = parentAdapter;
    }

    public void setData(List<ImageInfo> items) {
        this.gridItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null-safe, so an adapter without data shows an empty grid; getItem, getView and the
        // click methods assume setData has run.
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

    private class ViewHolder {
        ImageView img;
        ImageView selectImg;
        TextView imgName;
        TextView imgTime;
        ImageView playIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid_adapter, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.image_view);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.select_img);
            holder.imgName = (TextView) convertView.findViewById(R.id.img_name);
            holder.imgTime = (TextView) convertView.findViewById(R.id.img_time);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.play_view);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imgName.setText(gridItems.get(position).getdName());
        holder.selectImg.setBackgroundResource(R.drawable.icon_store_password_3x);

        // Only the time of day is shown, because the enclosing ImageAdapter row already shows the
        // date as its header.
        String time = TimeUtils.getDateToString(Long.valueOf(gridItems.get(position).getTime()), "HH:mm:ss");
        holder.imgTime.setText(time);
        String pixPath = gridItems.get(position).getImgPath();

        // Both branches set visibility because convertView may be a recycled cell that still
        // carries the previous item's icon state.
        if (gridItems.get(position).getTag() == 2) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        // Glide loads the thumbnail straight from the file path and shows holder_map until it is
        // ready.
        Glide.with(mContext).load(new File(pixPath)).placeholder(R.drawable.holder_map).into(holder.img);

        if (canChoose) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }
        // A selected cell gets a grey multiply tint and the checked icon; the else branch clears
        // the filter so recycled cells do not keep an old tint.
        if (canChoose && parentAdapter.isChoose(gridItems.get(position))) {
            holder.img.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            holder.selectImg.setBackgroundResource(R.drawable.icon_select_all_3x);
        } else {
            holder.selectImg.setBackgroundResource(R.drawable.icon_store_password_3x);
            holder.img.clearColorFilter();
        }
        return convertView;
    }


    public void setCanChoose(boolean canChoose) {
        this.canChoose = canChoose;
    }

    /**
     * Toggles membership in the parent's selection; addChoose and removeChoose both call
     * dateChanged, which rebinds every row and reports the new counts.
     */
    public void clickAction(int position) {
        if (!canChoose) return;
        if (parentAdapter != null) {
            if (parentAdapter.isChoose(gridItems.get(position))) {
                parentAdapter.removeChoose(gridItems.get(position));
            } else {
                parentAdapter.addChoose(gridItems.get(position));
            }
        }
    }

    /**
     * Opens the browser with only non-tag-2 entries, so the grid position must be mapped into that
     * shorter list. Example: tags [1,2,1,2,1] with position 4 gives jilu 2, from indices 1 and 3,
     * so the browser opens at index 2, the third image. mContext must be an Activity because of
     * the cast.
     */
    public void setAeeaylist(int position) {

        images.clear();
        // videos are left out, so the index is shifted by the videos before it
        int jilu = 0;
        List<ImageInfo> imgallInfoList = new ArrayList<ImageInfo>();
        for (int i = 0; i < gridItems.size(); i++) {
            if (gridItems.get(i).getTag() != 2) {
                images.add(gridItems.get(i).getImgPath());
                imgallInfoList.add(gridItems.get(i));
            } else {
                // Only tag 2 entries before the clicked position shift the index; those after it
                // leave it unchanged.
                if (i < position) {
                    jilu += 1;
                }
            }
        }
        SkipAction.startImageBrowseActivity((Activity) mContext, images, position - jilu, imgallInfoList);
    }
}
