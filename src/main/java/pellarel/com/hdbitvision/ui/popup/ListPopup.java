/*
 * Shows a list of strings in a centered, dimmed popup with a title. The constructor stores the
 * data, and initViews sizes the RecyclerView, finds the title and creates a ParamsListAdapter.
 * setTitleText and setOnClickListener use the views and adapter created in initViews, so they must
 * come after it. Both return this for chaining, and item clicks reach the caller through
 * ParamsListAdapter.onItemClickListener.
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

import java.util.List;

import pellarel.com.hdbitvision.ui.adapter.ParamsListAdapter;
import pellarel.com.hdbitvision.utils.SizeUtils;

public class ListPopup extends BaseCustomPopup {
    private ParamsListAdapter mAdapter;
    private Context context;
    private List<String> mGroups;
    private TextView title;
    public ListPopup(Context context, List<String> groups) {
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
        // Rows are 40dp each, up to seven rows, and the height is capped at 280dp after that. For
        // example, 5 strings give 200dp and 12 give 280dp with scrolling. An empty list gives a
        // zero-height list, and a null list is not allowed.
        if (mGroups.size() > 7) {
            layoutParams.height = SizeUtils.dp2px(280, context);
        } else {
            layoutParams.height = SizeUtils.dp2px(40 *  mGroups.size(), context);
        }
        recyclerView.setLayoutParams(layoutParams);
        title = getView(R.id.title_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        mAdapter = new ParamsListAdapter(context, mGroups);
        recyclerView.setAdapter(mAdapter);
    }
    /**
     * Null or empty input keeps the title the layout already shows.
     */
    public ListPopup setTitleText(String title)  {
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        return this;
    }

    /**
     * A null listener is ignored, so any listener already set on the adapter stays.
     */
    public ListPopup setOnClickListener(ParamsListAdapter.onItemClickListener listener) {
        if (listener != null) {
            mAdapter.setItemClickListener(listener);
        }
        return this;
    }

    /**
     * Before initViews, this returns a new adapter over the same list. That adapter is not shown
     * by any RecyclerView in this class.
     */
    public ParamsListAdapter getAdapter() {
        if (null != mAdapter) {
            return mAdapter;
        }
        return  new ParamsListAdapter(context, mGroups);
    }
}
