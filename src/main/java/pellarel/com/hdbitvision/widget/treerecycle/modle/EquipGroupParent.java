/*
 * Middle tree row for one device, placed under a device group and holding channel rows built from
 * the device's channel entity list. A device with channels acts like a group: its chosen state
 * follows its channels, and toggling it cascades down to them. A device without channels is itself
 * the selectable unit. Its state comes from the helper factory's isChooseDevice, and chooseAction
 * is called for the device directly. Selection changes are pushed up to the parent group, and the
 * list is redrawn through the item manager. Binding fills in name, type, icons and status, and
 * sends taps either to selection or to a detail-screen event, depending on choose mode.
 */
package pellarel.com.hdbitvision.widget.treerecycle.modle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.Group;

import java.util.List;

import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItem;
import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItemGroup;
import pellarel.com.hdbitvision.widget.treerecycle.item.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class EquipGroupParent extends TreeItemGroup<EqupInfo> {

    private FrameLayout deviceInfo;
    private RelativeLayout deviceLayout;
    private ImageView deviceIcon;
    private ImageView deviceStatus;
    private ImageView deviceVipImg;
    private ImageView chooseImg;
    /**
     * Mirrors choose mode as of the last bind; the touch listener reads it to decide whether
     * pressing the row selects.
     */
    private boolean chooseDevice = false;

    @Override
    protected int initLayoutId() {
        return R.layout.item_two;
    }

    /**
     * Returns null when the device has no channel list or no factory; otherwise each channel
     * entity becomes a ChannelParent child.
     */
    @Override
    protected List<TreeItem> initChildList(EqupInfo equipInfo) {
        List<TreeItem> mList = null;
        if(equipInfo.getInfoEntitys() != null && getItemHelperFactory() != null){
            mList = getItemHelperFactory().createTreeItemList(equipInfo.getInfoEntitys(), ChannelParent.class, this);
        }
        return mList;
    }

    /**
     * A device without channels asks the factory; a device with channels uses the flag held by the
     * base item.
     */
    @Override
    public boolean isChoose() {
        if (getChildCount() == 0) {
            EqupInfo devInfo = getData();
            if(devInfo != null) return getItemHelperFactory().isChooseDevice(devInfo);
            return false;
        }else
            return super.isChoose();
    }

    /**
     * The expansion key joins the parent's group id and the device id, for example group "g1" and
     * device "42" give "g142". The same device under two groups therefore uses different keys.
     * Without a parent group, the device id is used alone.
     */
    @Override
    public boolean isExpand() {
        if(getItemHelperFactory() != null){
            EqupInfo equipInfo = getData();
            if(equipInfo != null){
                TreeItemGroup<Group> parentItem = getParentItem();
                String groupId = "";
                if(parentItem != null && parentItem.getData() != null)
                    groupId = parentItem.getData().getGroupId();
                return getItemHelperFactory().isExpand(groupId + equipInfo.getEqupId());
            }
        }
        return false;
    }

    /**
     * For a device with channels this is true when any channel is chosen; for a device without
     * channels it falls back to isChoose, which comes from the factory.
     */
    private boolean checkChoose(){
        if(getChildCount() > 0){
            List<TreeItem> childs = getChilds();
            if(childs != null){
                for(TreeItem childItem : childs){
                    if(childItem != null && childItem.isChoose())
                        return true;
                }
            }
            return false;
        }else
            return isChoose();
    }

    /**
     * A device without channels sends chooseAction with true and then reads its flag back from the
     * factory. A device with channels toggles, cascades to its channels, then recomputes from
     * them. In both cases the result goes up to the group, a chosen device calls onExpandChoose,
     * and the list refreshes.
     */
    @Override
    public void chooseItem() {
        if(getItemHelperFactory() != null && getItemHelperFactory().isNeedChoose()){
            EqupInfo equipInfo = getData();
            if (getChildCount() == 0) {
                getItemHelperFactory().chooseAction(equipInfo, true);
                setChoose(checkChoose());
            }else{
                setChoose(!isChoose());
                chooseStatusToDown(isChoose());
                setChoose(checkChoose());
            }
            chooseStatusToUp(isChoose());
            if(isChoose())
                onExpandChoose();
            if(getItemManager() != null) getItemManager().notifyDataChanged();
        }
    }

    /**
     * When clearing while some channel is still chosen, the device keeps its flag and only
     * forwards to the group. Otherwise, a device without channels whose factory state differs gets
     * chooseAction with false. The flag is then recomputed and the call continues to the group.
     */
    @Override
    public void chooseStatusToUp(boolean choose) {
        if(!choose){
            List<TreeItem> childs = getChilds();
            if(childs != null){
                for(TreeItem childItem : childs){
                    if(childItem != null && childItem.isChoose()){
                        TreeItemGroup<Group> parentItem = getParentItem();
                        if (parentItem != null)
                            parentItem.chooseStatusToUp(choose);
                        return;
                    }
                }
            }
        }

        if(isChoose() != choose && getChildCount() == 0 && getItemHelperFactory() != null && getItemHelperFactory().isNeedChoose()){
            EqupInfo equipInfo = getData();
            getItemHelperFactory().chooseAction(equipInfo,false);
        }

        setChoose(checkChoose());
        TreeItemGroup<Group> parentItem = getParentItem();
        if (parentItem != null)
            parentItem.chooseStatusToUp(choose);
    }

    /**
     * A device without channels that already matches the requested state is left alone, and one
     * that differs gets chooseAction with false. A device with channels forwards the value to each
     * channel. The flag is recomputed in both cases.
     */
    @Override
    public void chooseStatusToDown(boolean choose) {
        if(getChildCount() == 0){
            if(choose == isChoose()) return;
            if(getItemHelperFactory() != null && getItemHelperFactory().isNeedChoose()){
                EqupInfo equipInfo = getData();
                getItemHelperFactory().chooseAction(equipInfo,false);
            }
        }else{
            List<TreeItem> childs = getChilds();
            if(childs != null){
                for (TreeItem childItem : childs) {
                    if (childItem != null)
                        childItem.chooseStatusToDown(choose);
                }
            }
        }
        setChoose(checkChoose());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.device_name, getData().getDeviceName());

        deviceInfo = (FrameLayout) holder.getView(R.id.device_info);
        deviceLayout = (RelativeLayout) holder.getView(R.id.device_layout);
        deviceIcon = holder.getImageView(R.id.device_img);
        deviceStatus = holder.getImageView(R.id.device_status);
        chooseImg = holder.getImageView(R.id.nvr_choose_img);
        deviceVipImg = holder.getImageView(R.id.device_vip_img);

        if (null != getData() && getData().isOnLine()) {
            deviceStatus.setBackgroundResource(R.drawable.device_online_status);
        } else {
            deviceStatus.setBackgroundResource(R.drawable.device_offline_status);
        }

        // Icon by model: an IPC with detail type "IPC_5" gets the fish icon, other IPC devices the
        // camera icon, and everything else the NVR icon.
        if ("IPC".equals(getData().getEquoModleStr())) {
            if ("IPC_5".equals(getData().getDeviceDetatilType()))
                deviceIcon.setImageResource(R.drawable.icon_device_fish_3x);
            else
                deviceIcon.setImageResource(R.drawable.icon_device_ipc_3x);
        } else {
            deviceIcon.setImageResource(R.drawable.icon_device_nvr_3x);
        }

        if ("1".equals(getData().getCateId()) || "-1".equals(getData().getCateId()) || "-2".equals(getData().getCateId())) {
            deviceVipImg.setVisibility(View.GONE);
        } else {
            if ("1".equals(getData().getCanUseCloudStorage())) {
                deviceVipImg.setVisibility(View.GONE);
                deviceVipImg.setImageResource(R.drawable.service_vip_off3x);
                if ("1".equals(getData().getUseCloudStorage())) {
                    deviceVipImg.setImageResource(R.drawable.service_vip_on3x);
                }
            } else {
                deviceVipImg.setVisibility(View.GONE);
            }
        }
        final EqupInfo data = getData();
        // Posts an event naming the target screen. Direct or SN-local devices go to the
        // direct-device screen with the extra value 2, and other locally saved devices go to
        // favorites detail. The rest go to the IPC or NVR detail screen, chosen by whether the
        // detail type contains "IPC".
        deviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) return;
                //直连
                if (data.isDirect() || data.checkIsSNLocaleDevice()) {
                    EventBus.getDefault().post(new MessageEvent<>("AddDirectDeviceFragment.class", 2 , data));
                } else if (data.isLocaleSaveDevice()) {
                    EventBus.getDefault().post(new MessageEvent<>("FavoritesDetailFragment.class", data));
                } else {
                    if (data.getDeviceDetatilType().contains("IPC")) {
                        //IPC
                        EventBus.getDefault().post(new MessageEvent<>("IpcDeviceDetailFragment.class", data));
                    } else {
                        //NVR
                        EventBus.getDefault().post(new MessageEvent<>("NvrDeviceDetailFragment.class", data));
                    }
                }
            }
        });

        // In choose mode, pressing an IPC row selects it if it is online, or shows an offline
        // toast, and consumes the touch. For other devices, or outside choose mode, the touch is
        // not consumed, so normal row handling continues.
        deviceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Context mContext = v.getContext();
                    if (chooseDevice) {
                        if (getData() != null && getData().getDeviceDetatilType().contains("IPC")) {
                            if (getData().isOnLine()) {
                                chooseItem();
                            } else {
                                ToastUtils.ToastMessage(mContext, mContext.getResources().getString(R.string.device_offline));
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // The choose icon works for any device type, but only while the device is online.
        chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context mContext = v.getContext();
                if (getData() != null) {
                    if (getData().isOnLine()) {
                        chooseItem();
                    } else {
                        ToastUtils.ToastMessage(mContext, mContext.getResources().getString(R.string.device_offline));
                    }
                }
            }
        });
        // Choose mode swaps the details button for the check icon and records the mode in
        // chooseDevice for the touch listener.
        if(getItemHelperFactory() != null && getItemHelperFactory().isNeedChoose()){
            deviceInfo.setVisibility(View.GONE);
            chooseImg.setVisibility(View.VISIBLE);
            chooseDevice = true;
        }else{
            deviceInfo.setVisibility(View.VISIBLE);
            chooseImg.setVisibility(View.GONE);
            chooseDevice = false;
        }

        if(isChoose())
            chooseImg.setImageResource(R.drawable.icon_select_all_3x);
        else
            chooseImg.setImageResource(R.drawable.icon_store_password_3x);

        // Direct devices show IP and port separated by two spaces and hide the status dot, as
        // locally saved devices also do; other devices show their type name.
        if (getData().isDirect()){
            holder.setText(R.id.device_type, getData().getLocaleDeviceIp() + "  " + getData().getPort());
            deviceStatus.setVisibility(View.GONE);
        }else{
            holder.setText(R.id.device_type, getData().getDeviceDetatilTypeName());
            if(getData().isLocaleSaveDevice()){
                deviceStatus.setVisibility(View.GONE);
            }else{
                deviceStatus.setVisibility(View.VISIBLE);
            }
        }
        // Runs last, so a non-IPC locally saved device that is not SN-local loses the details
        // button even outside choose mode.
        if(!data.isIPC() && data.isLocaleSaveDevice() && !data.checkIsSNLocaleDevice())
            deviceInfo.setVisibility(View.GONE);

    }
}
