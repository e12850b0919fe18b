/*
 * Feeds a grid view from a list of demo devices, recycling item views through a holder stored in
 * each view's tag. setData swaps the list without notifying, so callers must call
 * notifyDataSetChanged. Each cell loads its picture with Glide and opens the demo through
 * SkipAction when tapped.
 */
package pellarel.com.hdbitvision.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.DemoInfo;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.SkipAction;

/**
 * Grid of demo devices (picture and name); a tap plays the demo.
 */
public class DemoGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<DemoInfo> mDatas = new ArrayList<>();

    public DemoGridAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DemoInfo> datas) {
        mDatas = datas == null ? new ArrayList<DemoInfo>() : datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public DemoInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new view is inflated and searched for its children; a reused one gives back the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_demo_grid, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.ui2_demo_image);
            holder.name = convertView.findViewById(R.id.ui2_demo_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DemoInfo info = mDatas.get(position);
        holder.name.setText(info.getDevice_name());
        Glide.with(mContext).load(info.getPic()).placeholder(R.drawable.holder_map).into(holder.image);
        // The listener is set again on every call because a reused view would otherwise still open
        // the demo it was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipAction.startDemoPlayActivity(mContext, info);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
    }
}
