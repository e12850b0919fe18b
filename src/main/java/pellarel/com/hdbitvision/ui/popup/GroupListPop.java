/*
 * Shows a list of Group objects in a centered popup with a title and a dimmed background. The
 * constructor only stores the context and the list. initViews sizes the RecyclerView, finds the
 * title view and builds the GroupListAdapter. setTitleText and setOnClickListener use the title
 * and adapter that initViews sets, so they need initViews to have run first. Both setters return
 * this so calls can be chained, and item clicks reach the caller through the adapter's
 * GroupItemClickListener.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.Group;

import java.util.List;

import pellarel.com.hdbitvision.ui.adapter.GroupListAdapter;
import pellarel.com.hdbitvision.utils.SizeUtils;

public class GroupListPop extends BaseCustomPopup {
    private GroupListAdapter mAdapter;
    private Context context;
    private List<Group> mGroups;
    private TextView title;
    public GroupListPop(Context context, List<Group> groups) {
        super(context);
        this.context = context;
        this.mGroups = groups;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_params_list_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(true)
                .setOutsideTouchable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View contentView) {
        RecyclerView recyclerView = getView(R.id.list_recycle);
        ViewGroup.LayoutParams layoutParams =  recyclerView.getLayoutParams();
        // Each row gets 40dp, up to seven rows, and the height is capped at 280dp so longer lists
        // scroll. For example, 3 groups give 120dp, 10 give 280dp, and an empty list gives 0. The
        // list must not be null.
        if (mGroups.size() > 7) {
            layoutParams.height = SizeUtils.dp2px(280, context);
        } else {
            layoutParams.height = SizeUtils.dp2px(40 *  mGroups.size(), context);
        }
        recyclerView.setLayoutParams(layoutParams);
        title = getView(R.id.title_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        mAdapter = new GroupListAdapter(context, mGroups);
        recyclerView.setAdapter(mAdapter);
    }
    /**
     * A null or empty title leaves the layout's own text in place.
     */
    public GroupListPop setTitleText(String title)  {
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        return this;
    }

    /**
     * A null listener is ignored, so any listener already set on the adapter stays.
     */
    public GroupListPop setOnClickListener(GroupListAdapter.GroupItemClickListener listener) {
        if (listener != null) {
            mAdapter.setItemClickListener(listener);
        }
        return this;
    }

    /**
     * Before initViews has built mAdapter, this returns a new adapter over the same list. That
     * adapter is not set on any RecyclerView in this class.
     */
    public GroupListAdapter getAdapter() {
        if (null != mAdapter) {
            return mAdapter;
        }
        return  new GroupListAdapter(context, mGroups);
    }
}
