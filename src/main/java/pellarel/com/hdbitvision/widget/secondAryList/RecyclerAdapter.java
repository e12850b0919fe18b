/*
 * Shows cloud devices as groups with their channels as sub rows, on top of SecondaryListAdapter,
 * which tracks open groups and maps positions to group and channel indexes. Taps turn into an
 * EventBus MessageEvent naming the cloud video page with a device id and a channel number. A
 * device with no channels sends channel "1", and a channel sends its own number. Opening and
 * closing a device with channels is done by the base adapter, not here.
 */
package pellarel.com.hdbitvision.widget.secondAryList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.CloudDeviceBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.event.MessageEvent;

/**
 * Cloud devices with their channels. A device without channels (an IPC) opens its cloud videos
 * when tapped; an NVR opens and closes its channel list, and a channel opens that channel's cloud
 * videos (page CloudVideoFragment with device id and channel).
 */
public class RecyclerAdapter extends SecondaryListAdapter<RecyclerAdapter.GroupItemViewHolder, RecyclerAdapter.SubItemViewHolder> {

    private final Context mContext;
    /**
     * The same list is handed to the base adapter, so the indexes it passes in address this list.
     */
    private List<DataTree<CloudDeviceBean, CloudDeviceBean.CloudChannelBean>> mDatas = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DataTree<CloudDeviceBean, CloudDeviceBean.CloudChannelBean>> datas) {
        // Null becomes an empty list; the base adapter then marks every group closed and
        // refreshes.
        mDatas = datas == null ? new ArrayList<DataTree<CloudDeviceBean, CloudDeviceBean.CloudChannelBean>>() : datas;
        setDataTrees(mDatas);
    }

    @Override
    public RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_cloud_device, parent, false);
        return new GroupItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ui2_cloud_channel, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex) {
        GroupItemViewHolder groupHolder = (GroupItemViewHolder) holder;
        DataTree<CloudDeviceBean, CloudDeviceBean.CloudChannelBean> tree = mDatas.get(groupItemIndex);
        CloudDeviceBean device = tree.getGroupItem();
        // Falls back to the device id when the device has no name.
        groupHolder.name.setText(device.getDevice_name() == null ? device.getDevice_id() : device.getDevice_name());
        boolean hasChannels = tree.getSubItems() != null && !tree.getSubItems().isEmpty();
        // The arrow shows only when the device has channels; its icon follows whether the group is
        // open.
        groupHolder.arrow.setVisibility(hasChannels ? View.VISIBLE : View.GONE);
        groupHolder.arrow.setBackgroundResource(isGroupOpen(groupItemIndex) ? R.drawable.icon_group_down3x : R.drawable.icon_group_right3x);
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex) {
        CloudDeviceBean.CloudChannelBean channel = mDatas.get(groupItemIndex).getSubItems().get(subItemIndex);
        // A channel with no name, or an empty one, is shown as "CH" plus its number, e.g. "CH3".
        String name = channel.getChannel_name();
        ((SubItemViewHolder) holder).name.setText(name == null || name.isEmpty() ? "CH" + channel.getChannel() : name);
    }

    @Override
    public void onGroupItemClick(boolean isExpand, GroupItemViewHolder holder, int groupItemIndex) {
        DataTree<CloudDeviceBean, CloudDeviceBean.CloudChannelBean> tree = mDatas.get(groupItemIndex);
        // A device with channels only opens or closes; the base adapter has already toggled it, so
        // no event is posted.
        if (tree.getSubItems() == null || tree.getSubItems().isEmpty()) {
            EventBus.getDefault().post(new MessageEvent<String, String>("CloudVideoFragment.class",
                    tree.getGroupItem().getDevice_id(), "1"));
        }
    }

    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupItemIndex, int subItemIndex) {
        CloudDeviceBean.CloudChannelBean channel = mDatas.get(groupItemIndex).getSubItems().get(subItemIndex);
        // A channel without its own device id uses its device's id.
        String deviceId = channel.getDevice_id() != null ? channel.getDevice_id() : mDatas.get(groupItemIndex).getGroupItem().getDevice_id();
        EventBus.getDefault().post(new MessageEvent<String, String>("CloudVideoFragment.class",
                deviceId, String.valueOf(channel.getChannel())));
    }

    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView arrow;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ui2_cloud_device_name);
            arrow = itemView.findViewById(R.id.ui2_cloud_device_arrow);
        }
    }

    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ui2_cloud_channel_name);
        }
    }
}
