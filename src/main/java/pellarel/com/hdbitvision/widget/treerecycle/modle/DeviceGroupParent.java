/*
 * Top-level tree row for a group of devices; its children are device rows that the helper factory
 * builds from the group's device list. Expansion state is looked up in the factory by group id,
 * and it is reported only when the group has children. Selection cascades. Tapping the choose icon
 * toggles the group and pushes the new state down to each child. It then recomputes the group flag
 * as "any child chosen". Device rows push state up, and the group clears its flag only when no
 * child remains chosen.
 */
package pellarel.com.hdbitvision.widget.treerecycle.modle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.Group;

import java.util.List;

import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItem;
import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItemGroup;
import pellarel.com.hdbitvision.widget.treerecycle.item.ViewHolder;

public class DeviceGroupParent extends TreeItemGroup<Group> {

    private TextView groupNum;
    private ImageView leftIcon;
    private LinearLayout lineCenter;
    private ImageView chooseImg;

    @Override
    protected int initLayoutId() {
        return R.layout.item_one;
    }

    /**
     * Returns null when the group has no device list or no factory is set; otherwise each device
     * becomes an EquipGroupParent with this group as its parent.
     */
    @Override
    protected List<TreeItem> initChildList(Group s) {
        List<TreeItem> mList = null;
        List<EqupInfo> devices = s.getDevices();
        if(devices != null && getItemHelperFactory() != null){
            mList = getItemHelperFactory().createTreeItemList(devices, EquipGroupParent.class, this);
        }
        return mList;
    }

    @Override
    public boolean isExpand() {
        if(getItemHelperFactory() != null){
            Group group = getData();
            if(group != null){
                List<TreeItem> childs = getChilds();
                if(childs != null && childs.size() != 0)
                    return getItemHelperFactory().isExpand(group.getGroupId());
            }
        }
        return false;
    }

    /**
     * True as soon as one child reports chosen; an empty or null child list gives false.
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
        }
        return false;
    }

    /**
     * Does nothing for an empty group. The flag is set twice: first to the toggled value that is
     * pushed down, then to the recomputed any-child result, so the group ends up unchosen if no
     * child takes the selection. A chosen group then calls onExpandChoose.
     */
    @Override
    public void chooseItem() {
        if(getChildCount() <= 0) return;
        setChoose(!isChoose());
        chooseStatusToDown(isChoose());
        setChoose(checkChoose());
        if(isChoose()) onExpandChoose();
        if(getItemManager() != null) getItemManager().notifyDataChanged();
    }

    /**
     * Setting true applies at once; clearing is refused while any child is still chosen. Unlike
     * the device and channel rows, this does not forward further up.
     */
    @Override
    public void chooseStatusToUp(boolean choose) {
        if(isChoose() == choose) return;
        if(!choose){
            List<TreeItem> childs = getChilds();
            for(TreeItem childItem : childs){
                if(childItem != null && childItem.isChoose())
                    return;
            }
        }
        setChoose(choose);
    }

    @Override
    public void chooseStatusToDown(boolean choose) {
        // After cascading, the group's own flag follows whatever its children ended up reporting.
        if(getChildCount() > 0){
            List<TreeItem> childs = getChilds();
            if(childs != null){
                for (TreeItem childItem : childs) {
                    if (childItem != null)
                        childItem.chooseStatusToDown(choose);
                }

                setChoose(checkChoose());
            }

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.one_content, data.getGroupName());

        leftIcon = holder.getImageView(R.id.icon_left);
        groupNum = (TextView) holder.getView(R.id.group_num);
        lineCenter = (LinearLayout) holder.getView(R.id.line_center);
        chooseImg = holder.getImageView(R.id.nvr_choose_img);
        // A line-type group shows only its centre layout and returns before the count, expand
        // arrow and choose icon are set up.
        if (data.isLine()) {//线路
            holder.getView(R.id.group_view).setVisibility(View.GONE);
            lineCenter.setVisibility(View.VISIBLE);
            return;
        } else {//u平台设备分组
            holder.getView(R.id.group_view).setVisibility(View.VISIBLE);
            lineCenter.setVisibility(View.GONE);
            List<EqupInfo> devices = ((Group) data).getDevices();
            // The count reads online over total, for example 2 of 5 devices online shows "2/5"; a
            // missing or empty list shows "0/0".
            if (devices != null && devices.size() > 0) {
                int onlineCount = 0;
                for (EqupInfo equipInfo : devices) {
                    if (equipInfo != null && equipInfo.isOnLine())
                        onlineCount++;
                }

                groupNum.setText(onlineCount + "/" + devices.size());
            } else {
                groupNum.setText("0/0");
            }

            // The arrow follows isExpand, so a group with no children always shows the collapsed
            // arrow.
            if (isExpand()) {
                leftIcon.setBackgroundResource(R.drawable.icon_group_down3x);
            } else {
                leftIcon.setBackgroundResource(R.drawable.icon_group_right3x);
            }
        }
        chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseItem();
            }
        });

        if(getItemHelperFactory() != null && getItemHelperFactory().isNeedChoose()){
            chooseImg.setVisibility(View.VISIBLE);
        }else{
            chooseImg.setVisibility(View.GONE);
        }

        if(isChoose())
            chooseImg.setImageResource(R.drawable.icon_select_all_3x);
        else
            chooseImg.setImageResource(R.drawable.icon_store_password_3x);
    }
}
