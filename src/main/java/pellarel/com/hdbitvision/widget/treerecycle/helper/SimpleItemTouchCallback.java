/*
 * An ItemTouchHelper callback that lets a TreeRecyclerAdapter's rows be dragged up and down, with
 * swiping turned off. The helper asks it for movement flags and forwards each move to the
 * adapter's moveItem, which decides if the swap is allowed. When a drag starts it calls
 * onDragStart, and when the row is released it calls finishDrag, which reports the move and resets
 * the drag state.
 */
package pellarel.com.hdbitvision.widget.treerecycle.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import pellarel.com.hdbitvision.widget.treerecycle.factory.TreeRecyclerAdapter;
import pellarel.com.hdbitvision.widget.treerecycle.item.ViewHolder;

/**
 * Drag to reorder the rows of a TreeRecyclerAdapter (long press starts the drag). A row moves
 * only over rows of its own kind; the adapter reports the move when the drag ends.
 */
public class SimpleItemTouchCallback extends ItemTouchHelper.Callback {

    private final TreeRecyclerAdapter mAdapter;
    private boolean mCanDrag = true;

    public SimpleItemTouchCallback(TreeRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    /** Turns dragging on or off. */
    public void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Both the switch and the adapter can refuse; canDragAt returns false for out-of-range
        // positions, rows with no data and separator-line groups.
        if (!mCanDrag || !mAdapter.canDragAt(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        // Vertical drags only, and the swipe flags are 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts a drag only while dragging is on.
        return mCanDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A false return leaves the rows in place; the adapter refuses rows of another class or
        // under another parent.
        return mAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // The cast holds because the adapter creates its holders as this package's ViewHolder.
            mAdapter.onDragStart((ViewHolder) viewHolder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // This runs once the row is released. finishDrag clears the dragged and drop rows, so the
        // next drag starts fresh.
        mAdapter.finishDrag();
    }
}
