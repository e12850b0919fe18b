/*
 * Shows login history strings in a drop-down popup. The caller gives the width, and the background
 * is not dimmed. initViews sizes the list to its entries and attaches a DelLoginHistoryAdapter.
 * adapterOnClickListener forwards the caller's DelHistoryListener to that adapter, so it only
 * works after initViews has run.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.ui.adapter.DelLoginHistoryAdapter;
import pellarel.com.hdbitvision.utils.SizeUtils;

public class HistoryPop extends BaseCustomPopup {
    private RecyclerView recyclerView;
    private DelLoginHistoryAdapter adapter;
    /**
     * The constructor argument replaces this empty list, so the list passed in must not be null.
     */
    private List<String> localhistory = new ArrayList<>();
    private int width;
    private Context context;

    public HistoryPop(Context context, int width, List<String> localhistory) {
        super(context);
        this.width = width;
        this.context = context;
        this.localhistory = localhistory;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_login_history_layout, width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_expand_anim_down).setOutsideTouchable(true).setFocusAndOutsideEnable(true).setBackgroundDimEnable(false);
    }

    @Override
    protected void initViews(View contentView) {
        recyclerView = getView(R.id.history_recycle);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Rows are 40dp each, capped at four rows (160dp). For example, 2 entries give 80dp, and 6
        // entries give 160dp with scrolling.
        if (localhistory.size() > 4) {
            layoutParams.height = SizeUtils.dp2px(160, context);
        } else {
            layoutParams.height = SizeUtils.dp2px(40 * localhistory.size(), context);
        }
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        adapter = new DelLoginHistoryAdapter(context, localhistory);
        recyclerView.setAdapter(adapter);
    }

    public HistoryPop adapterOnClickListener(DelLoginHistoryAdapter.DelHistoryListener listener) {
        if (listener != null) {
            adapter.setItemClickListener(listener);
        }
        return this;
    }

    /**
     * Until initViews runs, this returns a new adapter over the same list. That adapter is not
     * attached to the RecyclerView.
     */
    public DelLoginHistoryAdapter getAdapter() {
        if (null != adapter) {
            return adapter;
        }
        return new DelLoginHistoryAdapter(context, localhistory);
    }

}
