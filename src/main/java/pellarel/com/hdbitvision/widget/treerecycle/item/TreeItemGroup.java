package pellarel.com.hdbitvision.widget.treerecycle.item;

import java.util.List;

/**
 * A row with child rows, built by initChildList when the data is set. The children are shown
 * below the row while it is expanded.
 *
 * @param <D> the data shown by the row
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {

    private List<TreeItem> mChilds;
    private boolean mExpand;

    /** Builds the child rows from the data; may return null for no children. */
    protected abstract List<TreeItem> initChildList(D data);

    @Override
    public void setData(D data) {
        super.setData(data);
        mChilds = data == null ? null : initChildList(data);
    }

    public List<TreeItem> getChilds() {
        return mChilds;
    }

    public int getChildCount() {
        return mChilds == null ? 0 : mChilds.size();
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }

    /**
     * Opens the row when it becomes chosen, so the chosen children are visible.
     */
    public void onExpandChoose() {
        if (!isExpand() && getItemHelperFactory() != null) {
            getItemHelperFactory().setExpand(this, true);
        }
    }

    @Override
    public void chooseStatusToDown(boolean choose) {
        if (mChilds != null) {
            for (TreeItem child : mChilds) {
                if (child != null) {
                    child.chooseStatusToDown(choose);
                }
            }
        }
        setChoose(choose);
    }
}
