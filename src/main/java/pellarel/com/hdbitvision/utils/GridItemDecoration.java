package pellarel.com.hdbitvision.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a vertical grid of spanCount columns (all values in pixels).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final int mEdgeSpace;
    private final int mLastRowBottom;
    private final int mSpanCount;

    /**
     * @param horizontalSpace gap between two columns
     * @param verticalSpace   gap between two rows
     * @param edgeSpace       gap at the left, right and top edges
     * @param lastRowBottom   gap below the last row
     * @param spanCount       number of columns (same as the GridLayoutManager's)
     */
    public GridItemDecoration(int horizontalSpace, int verticalSpace, int edgeSpace, int lastRowBottom, int spanCount) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mEdgeSpace = edgeSpace;
        mLastRowBottom = lastRowBottom;
        mSpanCount = spanCount < 1 ? 1 : spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        int column = position % mSpanCount;
        // Every column gets the same total width: the edges and the inner gaps are shared out.
        int total = 2 * mEdgeSpace + (mSpanCount - 1) * mHorizontalSpace;
        int each = total / mSpanCount;
        int left = mEdgeSpace + column * (mHorizontalSpace - each);
        outRect.left = left;
        outRect.right = each - left;
        outRect.top = position < mSpanCount ? mEdgeSpace : mVerticalSpace;
        int lastRowStart = count - 1 - (count - 1) % mSpanCount;
        outRect.bottom = position >= lastRowStart ? mLastRowBottom : 0;
    }
}
