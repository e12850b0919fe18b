package pellarel.com.hdbitvision.widget.treerecycle.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pellarel.com.hdbitvision.widget.treerecycle.item.TreeItem;
import pellarel.com.hdbitvision.widget.treerecycle.item.ViewHolder;

/**
 * Adapter over a flat list of rows: each row's layout id is its view type, and the row binds
 * itself. Holds the long-click (a drag's start) and drag listeners.
 *
 * @param <T> the row type
 */
public abstract class BaseRecyclerAdapter<T extends TreeItem> extends RecyclerView.Adapter<ViewHolder> {

    private OnItemLongClickListener mOnItemLongClickListener;
    protected OnItemMoveListener mOnItemMoveListener;

    /** The row shown at this position. */
    public abstract T getItem(int position);

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A long press starts a drag on this row (whichever of its views took the touch): the
     * long-click listener hears of the row and its position.
     */
    public void onDragStart(ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnItemLongClickListener.onItemLongClick(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        getItem(position).onBindViewHolder(holder);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mOnItemMoveListener = listener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ViewHolder holder, int position);
    }

    public interface OnItemMoveListener {
        /**
         * A drag ended with a move.
         *
         * @param from     the row the dragged row was dropped on
         * @param position the final position of the dragged row
         * @param to       the dragged row
         * @param type     0 group, 1 device, 2 channel
         */
        void onMoveChange(TreeItem from, int position, TreeItem to, int type);
    }
}
