package pellarel.com.hdbitvision.widget.treerecycle.item;

import pellarel.com.hdbitvision.widget.treerecycle.factory.TreeRecyclerAdapter;

/**
 * One row of the tree list, holding one data object. Leaves extend this class, parents extend
 * TreeItemGroup. The adapter that created the item serves both as its helper factory (choice and
 * expand state, child creation) and as its item manager (refresh).
 *
 * @param <D> the data shown by the row
 */
public abstract class TreeItem<D> {

    /** The row's data; subclasses read it directly. */
    protected D data;
    private TreeItemGroup mParentItem;
    private TreeRecyclerAdapter mAdapter;
    private boolean mChoose;

    /** The layout id of the row; also its view type in the adapter. */
    protected abstract int initLayoutId();

    /** Fills the row's views from the data. */
    public abstract void onBindViewHolder(ViewHolder holder);

    public int getLayoutId() {
        return initLayoutId();
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <P> TreeItemGroup<P> getParentItem() {
        return (TreeItemGroup<P>) mParentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        mParentItem = parentItem;
    }

    public TreeRecyclerAdapter getItemHelperFactory() {
        return mAdapter;
    }

    public TreeRecyclerAdapter getItemManager() {
        return mAdapter;
    }

    public void setAdapter(TreeRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    public boolean isChoose() {
        return mChoose;
    }

    public void setChoose(boolean choose) {
        mChoose = choose;
    }

    /** Toggles the row's choice; rows that can be chosen override it. */
    public void chooseItem() {
    }

    /** Tells the row that a child's choice changed to choose. */
    public void chooseStatusToUp(boolean choose) {
        setChoose(choose);
    }

    /** Tells the row that its parent's choice changed to choose. */
    public void chooseStatusToDown(boolean choose) {
        setChoose(choose);
    }
}
