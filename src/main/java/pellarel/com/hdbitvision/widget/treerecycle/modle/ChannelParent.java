/*
 * Represents one channel of a device as a leaf row in the tree list, with the parent item holding
 * the device record. isChoose is not read from the stored flag; it clones the parent device, sets
 * this channel's number on the clone with setMode, and asks the helper factory whether that
 * device-channel pair is chosen. Tapping the row first pushes status up to the parent, then
 * toggles selection, which sends a filled-in clone to the factory's chooseAction and redraws the
 * list through the item manager. Parents cascade state down through chooseStatusToDown.
 */
package pellarel.com.hdbitvision.widget.treerecycle.modle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.ChannelInfoEntity;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItem;
import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItemGroup;
import pellarel.com.hdbitvision.widget.treerecycle.item.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class ChannelParent extends TreeItem<ChannelInfoEntity> {

    /**
     * View references cached from the latest bind and reassigned on every onBindViewHolder call.
     */
    private ImageView chooseImg;
    private RelativeLayout channelLay;
    private View device_info;
    private TextView tongdao;

    /**
     * Returns false if the parent, the device, the channel data or the factory is missing, or if
     * cloning throws. Otherwise the pair counts as chosen when the factory's isChoose result is
     * zero or above, so any negative result means not chosen.
     */
    @Override
    public boolean isChoose() {
        TreeItemGroup<EqupInfo> parentItem = getParentItem();
        if (parentItem == null) return false;
        EqupInfo equipInfo = parentItem.getData();
        if (equipInfo == null) return false;
        final ChannelInfoEntity channelInfoEntity = getData();
        if(channelInfoEntity == null) return false;
        try {
            // The channel is set on a clone rather than on the parent's device object, so the
            // factory sees one record per device-channel pair.
            EqupInfo clone = equipInfo.clone();
            if(clone != null){
                clone.setMode(channelInfoEntity.getChannel());
                if (getItemHelperFactory() != null)
                    return getItemHelperFactory().isChoose(clone) >= 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Acts only in choose mode. It flips the flag and builds a clone carrying this channel's
     * number, display name, replay rate and video type. It sends the clone to the factory, then
     * pushes the state to the parent. The list is redrawn even if cloning fails.
     */
    @Override
    public void chooseItem() {
        if(getItemHelperFactory() != null && getItemHelperFactory().isNeedChoose()){
            setChoose(!isChoose());
            ChannelInfoEntity channelInfoEntity = getData();
            TreeItemGroup<EqupInfo> parentItem = getParentItem();
            if (parentItem != null) {
                EqupInfo equipInfo = parentItem.getData();
                if (equipInfo != null && channelInfoEntity != null) {
                    try {
                        EqupInfo clone = equipInfo.clone();
                        if(clone != null){
                            clone.setMode(channelInfoEntity.getChannel());
                            // A channel without a name gets a generated label, for example channel
                            // 3 becomes "CH3".
                            if (TextUtils.isEmpty(channelInfoEntity.getChannel_name()))
                                clone.setChannelName("CH" + channelInfoEntity.getChannel());
                            else
                                clone.setChannelName(channelInfoEntity.getChannel_name());

                            clone.setReplay_data_rate(channelInfoEntity.getReplay_data_rate());
                            clone.setReplay_video_type(channelInfoEntity.getReplay_video_type());
                            getItemHelperFactory().chooseAction(clone,true);
                            // isChoose is evaluated after chooseAction, so the parent receives the
                            // state the factory now reports.
                            chooseStatusToUp(isChoose());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            if (getItemManager() != null) getItemManager().notifyDataChanged();
        }
    }

    /**
     * Forwards to the parent group only in choose mode; the parent decides whether its own state
     * changes.
     */
    @Override
    public void chooseStatusToUp(boolean choose) {
        if(getItemHelperFactory() != null && getItemHelperFactory().isNeedChoose()){
            TreeItemGroup<EqupInfo> parentItem = getParentItem();
            if (parentItem != null) parentItem.chooseStatusToUp(choose);
        }
    }

    /**
     * Called by the parent to apply one state to all its channels. It returns early outside choose
     * mode or when this channel already reports the requested state, so chooseAction is sent only
     * for channels that differ.
     */
    @Override
    public void chooseStatusToDown(boolean choose) {
        if(getItemHelperFactory() == null || !getItemHelperFactory().isNeedChoose()) return;
        if(isChoose() == choose)  return;
        setChoose(choose);
        ChannelInfoEntity channelInfoEntity = getData();
        TreeItemGroup<EqupInfo> parentItem = getParentItem();
        if (parentItem != null) {
            EqupInfo equipInfo = parentItem.getData();
            try {
                if (equipInfo != null && channelInfoEntity != null) {
                    EqupInfo clone = equipInfo.clone();
                    if(clone != null){
                        clone.setMode(channelInfoEntity.getChannel());
                        if (TextUtils.isEmpty(channelInfoEntity.getChannel_name()))
                            clone.setChannelName("CH" + channelInfoEntity.getChannel());
                        else
                            clone.setChannelName(channelInfoEntity.getChannel_name());

                        clone.setReplay_data_rate(channelInfoEntity.getReplay_data_rate());
                        clone.setReplay_video_type(channelInfoEntity.getReplay_video_type());
                        // No chooseStatusToUp follows here, because the change came down from the
                        // parent.
                        getItemHelperFactory().chooseAction(clone,false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        if (getItemManager() != null) getItemManager().notifyDataChanged();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.item_three;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Binding requires non-null channel data.
        KLog.getInstance().d("channel onBindViewHolder channel = %s", getData()).print();
        tongdao = (TextView) holder.getView(R.id.channel);

        chooseImg = holder.getImageView(R.id.nvr_choose_img);
        channelLay = (RelativeLayout) holder.getView(R.id.channel_layout);
        device_info = holder.getView(R.id.device_info);
        TreeItemGroup<EqupInfo> parentItem = getParentItem();
        // The details button starts hidden and is shown only for locally saved devices that fail
        // checkIsSNLocaleDevice; choose mode hides it again further down.
        device_info.setVisibility(View.GONE);
        if(parentItem != null){
            EqupInfo data = parentItem.getData();
            if(data != null){
                if (data.isLocaleSaveDevice() && !data.checkIsSNLocaleDevice())
                    device_info.setVisibility(View.VISIBLE);
            }
        }

        holder.setText(R.id.channel_name, getData().getChannel_name());
        if (tongdao != null) {
            // The small channel label shows only when the name equals the channel number as text,
            // for example channel 2 named "2"; a custom name hides it.
            if (String.valueOf(getData().getChannel()).equals(getData().getChannel_name())) {
                tongdao.setVisibility(View.VISIBLE);
            } else {
                tongdao.setVisibility(View.GONE);
            }
        }
        channelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushing false up before toggling lets the parent re-check its state against its
                // other channels.
                chooseStatusToUp(false);
                chooseItem();
            }
        });

        device_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreeItemGroup<EqupInfo> parentItem = getParentItem();
                if (parentItem == null) return;
                EqupInfo data = parentItem.getData();
                if (data == null) return;
                // Posts a favorites-detail event with a clone of the parent device, tagged with
                // this channel's name and number.
                if (data.isLocaleSaveDevice() && ChannelParent.this.data != null) {
                    EqupInfo clone = data.clone();
                    clone.setChannelName(ChannelParent.this.data.getChannel_name());
                    clone.setMode(ChannelParent.this.data.getChannel());
                    EventBus.getDefault().post(new MessageEvent<>("FavoritesDetailFragment.class", clone));
                }
            }
        });

        // Choose mode shows the check image and overrides the earlier visibility decision for the
        // details button.
        if(getItemHelperFactory() != null && getItemHelperFactory().isNeedChoose()){
            chooseImg.setVisibility(View.VISIBLE);
            device_info.setVisibility(View.GONE);
        }else{
            chooseImg.setVisibility(View.GONE);
        }

        if(isChoose())
            chooseImg.setImageResource(R.drawable.icon_select_all_3x);
        else
            chooseImg.setImageResource(R.drawable.icon_store_password_3x);
    }
}
