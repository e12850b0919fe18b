package pellarel.com.hdbitvision.widget.treerecycle.factory;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItem;
import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItemGroup;
import pellarel.com.hdbitvision.widget.treerecycle.item.ViewHolder;
import pellarel.com.hdbitvision.widget.treerecycle.modle.DeviceGroupParent;
import pellarel.com.hdbitvision.widget.treerecycle.modle.EquipGroupParent;

/**
 * Tree list of groups, devices and channels. The rows shown are the root rows plus the children
 * of every expanded row. Tapping a row with children opens or closes it. In choose mode the
 * chosen devices/channels are kept here (a channel as a clone of its device whose mode is the
 * channel number), starting from the list that is playing.
 */
public class TreeRecyclerAdapter extends BaseRecyclerAdapter<TreeItem> {

    private List<TreeItem> mRootItems = new ArrayList<>();
    private List<TreeItem> mShowItems = new ArrayList<>();
    private final Set<String> mExpandKeys = new HashSet<>();
    private final List<EqupInfo> mChooseList = new ArrayList<>();
    private boolean mNeedChoose = false;
    private int mChooseMax = Integer.MAX_VALUE;
    /** Dragged row and the row it was last moved over, while a drag is running. */
    private TreeItem mDragItem;
    private TreeItem mDropItem;

    // ---- data ----

    /** Shows these groups, each with its devices and their channels. */
    public void updateData(List<Group> groups) {
        mRootItems = createTreeItemList(groups, DeviceGroupParent.class, null);
        refreshShowItems();
    }

    /** Shows these devices as root rows, each with its channels. */
    public void updateData2(List<EqupInfo> devices) {
        mRootItems = createTreeItemList(devices, EquipGroupParent.class, null);
        refreshShowItems();
    }

    /**
     * Builds one row of the given class for each data object, as children of parent (null for
     * root rows).
     */
    @SuppressWarnings("unchecked")
    public List<TreeItem> createTreeItemList(List<?> datas, Class<? extends TreeItem> itemClass, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        if (datas == null) {
            return items;
        }
        for (Object data : datas) {
            try {
                TreeItem item = itemClass.newInstance();
                item.setParentItem(parent);
                item.setAdapter(this);
                item.setData(data);
                items.add(item);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return items;
    }

    @Override
    public TreeItem getItem(int position) {
        return mShowItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mShowItems.size();
    }

    /** The item manager of the rows: this adapter. */
    public TreeRecyclerAdapter getItemManager() {
        return this;
    }

    /** Rebuilds the shown rows after a choice or expand change and redraws the list. */
    public void notifyDataChanged() {
        refreshShowItems();
        notifyDataSetChanged();
    }

    private void refreshShowItems() {
        List<TreeItem> show = new ArrayList<>();
        for (TreeItem item : mRootItems) {
            if (mNeedChoose) {
                refreshGroupChoose(item);
            }
            addShowItem(show, item);
        }
        mShowItems = show;
    }

    private void addShowItem(List<TreeItem> show, TreeItem item) {
        show.add(item);
        if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand()) {
            List<TreeItem> childs = ((TreeItemGroup) item).getChilds();
            if (childs != null) {
                for (TreeItem child : childs) {
                    addShowItem(show, child);
                }
            }
        }
    }

    /** A row with children is chosen when one of its children is. */
    private boolean refreshGroupChoose(TreeItem item) {
        if (item instanceof TreeItemGroup && ((TreeItemGroup) item).getChildCount() > 0) {
            boolean any = false;
            for (Object child : ((TreeItemGroup) item).getChilds()) {
                if (child != null && refreshGroupChoose((TreeItem) child)) {
                    any = true;
                }
            }
            item.setChoose(any);
            return any;
        }
        return item.isChoose();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TreeItem item = getItem(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof TreeItemGroup && ((TreeItemGroup) item).getChildCount() > 0) {
                    setExpand((TreeItemGroup) item, !((TreeItemGroup) item).isExpand());
                }
            }
        });
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // Every row spans the full width.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return grid.getSpanCount();
                }
            });
        }
    }

    // ---- expand ----

    /** Whether the row with this key (group id, or group id + device id) is open. */
    public boolean isExpand(String key) {
        return key != null && mExpandKeys.contains(key);
    }

    /** Opens or closes a row and redraws the list. */
    public void setExpand(TreeItemGroup item, boolean expand) {
        String key = expandKey(item);
        if (key != null) {
            if (expand) {
                mExpandKeys.add(key);
            } else {
                mExpandKeys.remove(key);
            }
        }
        item.setExpand(expand);
        notifyDataChanged();
    }

    private String expandKey(TreeItem item) {
        Object data = item.getData();
        if (data instanceof Group) {
            return ((Group) data).getGroupId();
        }
        if (data instanceof EqupInfo) {
            String groupId = "";
            TreeItemGroup<Object> parent = item.getParentItem();
            if (parent != null && parent.getData() instanceof Group) {
                groupId = ((Group) parent.getData()).getGroupId();
            }
            return groupId + ((EqupInfo) data).getEqupId();
        }
        return null;
    }

    // ---- choice ----

    public boolean isNeedChoose() {
        return mNeedChoose;
    }

    /** Turns the choose boxes on or off. */
    public void setNeedChoose(boolean needChoose) {
        mNeedChoose = needChoose;
        refreshShowItems();
    }

    /** At most this many devices/channels can be chosen; with 1, a new choice replaces the old. */
    public void setChooseMax(int max) {
        mChooseMax = max;
    }

    /** The devices/channels that are playing now start out chosen. */
    public void setPlayingList(List<EqupInfo> playings) {
        mChooseList.clear();
        if (playings != null) {
            for (EqupInfo info : playings) {
                if (info != null && indexOf(info) < 0) {
                    mChooseList.add(info);
                }
            }
        }
        refreshShowItems();
    }

    /** A copy of the chosen devices/channels, in the order they were chosen. */
    public List<EqupInfo> getChooseList() {
        return new ArrayList<>(mChooseList);
    }

    /** Index of this device/channel in the chosen list, or -1. */
    public int isChoose(EqupInfo info) {
        return indexOf(info);
    }

    /** Whether this device (a device without channels) is chosen. */
    public boolean isChooseDevice(EqupInfo info) {
        return indexOf(info) >= 0;
    }

    /**
     * Toggles the choice of a device/channel: a chosen one is removed, another one is added while
     * the maximum allows it.
     *
     * @param byUser true when the user tapped it (only then is a full list reported)
     */
    public void chooseAction(EqupInfo info, boolean byUser) {
        if (info == null) {
            return;
        }
        int index = indexOf(info);
        if (index >= 0) {
            mChooseList.remove(index);
            return;
        }
        if (mChooseList.size() >= mChooseMax) {
            if (mChooseMax == 1) {
                mChooseList.clear();
            } else {
                if (byUser && mRecyclerView != null) {
                    ToastUtils.ToastMessage(mRecyclerView.getContext(),
                            String.format(mRecyclerView.getContext().getString(R.string.ui2_choose_max), mChooseMax));
                }
                return;
            }
        }
        mChooseList.add(info);
    }

    private int indexOf(EqupInfo info) {
        if (info == null || info.getEqupId() == null) {
            return -1;
        }
        for (int i = 0; i < mChooseList.size(); i++) {
            EqupInfo chosen = mChooseList.get(i);
            if (info.getEqupId().equals(chosen.getEqupId()) && info.getAbsMode() == chosen.getAbsMode()) {
                return i;
            }
        }
        return -1;
    }

    private RecyclerView mRecyclerView;

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    // ---- drag ----

    /** Whether this row can be dragged: every row except the separator line. */
    public boolean canDragAt(int position) {
        if (position < 0 || position >= mShowItems.size()) {
            return false;
        }
        Object data = mShowItems.get(position).getData();
        return data != null && !(data instanceof Group && ((Group) data).isLine());
    }

    /**
     * Moves the dragged row over the row at toPosition if both are of the same kind and, for
     * devices and channels, under the same parent.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mShowItems.size() || toPosition >= mShowItems.size()) {
            return false;
        }
        TreeItem from = mShowItems.get(fromPosition);
        TreeItem to = mShowItems.get(toPosition);
        if (from.getClass() != to.getClass() || from.getParentItem() != to.getParentItem()) {
            return false;
        }
        if (mDragItem == null) {
            mDragItem = from;
        }
        mDropItem = to;
        Collections.swap(mShowItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /** The drag ended: reports the move, if there was one, to the move listener. */
    public void finishDrag() {
        TreeItem dragged = mDragItem;
        TreeItem drop = mDropItem;
        mDragItem = null;
        mDropItem = null;
        if (dragged == null || drop == null || mOnItemMoveListener == null) {
            return;
        }
        int type;
        if (dragged.getData() instanceof Group) {
            type = 0;
        } else if (dragged.getData() instanceof EqupInfo) {
            type = 1;
        } else {
            type = 2;
        }
        mOnItemMoveListener.onMoveChange(drop, mShowItems.indexOf(dragged), dragged, type);
    }
}
