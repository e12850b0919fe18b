package pellarel.com.hdbitvision.widget.secondAryList;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a two-level list: groups, each with sub items shown below it while the group is
 * open. A tap on a group with sub items opens or closes it; subclasses bind the rows and handle
 * the taps through onGroupItemClick / onSubItemClick.
 *
 * @param <GVH> holder of group rows
 * @param <SVH> holder of sub item rows
 */
public abstract class SecondaryListAdapter<GVH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SUB = 1;

    private List<? extends DataTree> mDataTrees = new ArrayList<>();
    private final List<Boolean> mGroupOpen = new ArrayList<>();

    /** Sets the groups; all start closed. */
    public void setDataTrees(List<? extends DataTree> dataTrees) {
        mDataTrees = dataTrees == null ? new ArrayList<DataTree>() : dataTrees;
        mGroupOpen.clear();
        for (int i = 0; i < mDataTrees.size(); i++) {
            mGroupOpen.add(false);
        }
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent);

    public abstract void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex);

    public abstract void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex);

    /** A group was tapped; isExpand is its state after the tap. */
    public abstract void onGroupItemClick(boolean isExpand, GVH holder, int groupItemIndex);

    public abstract void onSubItemClick(SVH holder, int groupItemIndex, int subItemIndex);

    /** Whether the group at this index is open. */
    public boolean isGroupOpen(int groupItemIndex) {
        return groupItemIndex < mGroupOpen.size() && mGroupOpen.get(groupItemIndex);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < mDataTrees.size(); i++) {
            count++;
            if (isGroupOpen(i)) {
                count += subCount(i);
            }
        }
        return count;
    }

    private int subCount(int groupIndex) {
        List subItems = mDataTrees.get(groupIndex).getSubItems();
        return subItems == null ? 0 : subItems.size();
    }

    /** {group index, sub index or -1 for the group row} of an adapter position. */
    private int[] locate(int position) {
        int index = 0;
        for (int i = 0; i < mDataTrees.size(); i++) {
            if (index == position) {
                return new int[]{i, -1};
            }
            index++;
            if (isGroupOpen(i)) {
                int subs = subCount(i);
                if (position < index + subs) {
                    return new int[]{i, position - index};
                }
                index += subs;
            }
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_SUB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? groupItemViewHolder(parent) : subItemViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int[] loc = locate(position);
        if (loc[1] < 0) {
            onGroupItemBindViewHolder(holder, loc[0]);
            holder.itemView.setOnClickListener(v -> {
                int[] now = locate(holder.getAdapterPosition());
                if (now[0] < 0) {
                    return;
                }
                boolean open = !isGroupOpen(now[0]) && subCount(now[0]) > 0;
                mGroupOpen.set(now[0], open);
                notifyDataSetChanged();
                onGroupItemClick(open, (GVH) holder, now[0]);
            });
        } else {
            onSubItemBindViewHolder(holder, loc[0], loc[1]);
            holder.itemView.setOnClickListener(v -> {
                int[] now = locate(holder.getAdapterPosition());
                if (now[0] >= 0 && now[1] >= 0) {
                    onSubItemClick((SVH) holder, now[0], now[1]);
                }
            });
        }
    }

    /**
     * A group and its sub items.
     *
     * @param <K> the group's data
     * @param <V> the sub items' data
     */
    public static class DataTree<K, V> {
        private final K mGroupItem;
        private final List<V> mSubItems;

        public DataTree(K groupItem, List<V> subItems) {
            mGroupItem = groupItem;
            mSubItems = subItems;
        }

        public K getGroupItem() {
            return mGroupItem;
        }

        public List<V> getSubItems() {
            return mSubItems;
        }
    }
}
