/*
 * Shows the demo device list in a grid with pull-to-refresh. Each resume shows a progress popup
 * and sends command 2040 through BitdogInterface. The reply comes back as a DemoDeviceList event
 * on the main thread, which closes the refresh header and the popup and hands the list to
 * DemoGridAdapter. A pull-to-refresh clears the held list and sends the same command again.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.DemoInfo;
import com.fenlenia.lsplat.work.mode.event.DemoDeviceList;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.adapter.DemoGridAdapter;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.MyUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemoFragment extends BaseFragment {


    @BindView(R.id.demo_title)
    TitleView mDemoTitle;
    @BindView(R.id.no_msg_text)
    FrameLayout mNoMsgText;
    @BindView(R.id.demo_device_grid)
    GridView mDemoDeviceGrid;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private DemoGridAdapter mAdapter;

    /**
     * Holds the last list received for command 2040. It is null until the first reply with a list,
     * and each pull-to-refresh clears it in place before the new request is sent.
     */
    private List<DemoInfo> mDemoInfos;

    public static DemoFragment newInstance() {
        Bundle args = new Bundle();
        DemoFragment fragment = new DemoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_demo;
    }


    @Override
    public void initView() {
        mDemoTitle.setTitle(getString(R.string.demo_device));
        // The back button is hidden, so its pop-back-stack listener runs only if the button is
        // made visible again.
        mDemoTitle.setLeftButtonVisibility(View.GONE);
        mDemoTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // The header's last-update line uses the pattern from the last_update string, in the
        // device's default locale.
        mClassicsHeader.setTimeFormat(new SimpleDateFormat(getString(R.string.last_update), Locale.getDefault()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(mDemoInfos!=null){
                    mDemoInfos.clear();
                }
                loadData();
            }
        });
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void initData() {
        mAdapter = new DemoGridAdapter(mContext);
        mDemoDeviceGrid.setAdapter(mAdapter);
        // GridView shows mNoMsgText instead of the grid while the adapter has no items, for
        // example before the first reply that carries devices.
        mDemoDeviceGrid.setEmptyView(mNoMsgText);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyUtils.setString(mActivity);

        // This runs on every resume, so coming back to this page always reloads the list. The
        // popup is dismissed here only when a null reply or a successful reply is handled.
        showProgressPopup();
        loadData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestDemoDeviceList(DemoDeviceList demo) {
        // A null event ends the refresh as failed after 1000 ms and drops the popup, leaving the
        // current list as it is.
        if (demo == null) {
            mRefreshLayout.finishRefresh(1000,false);
            dismissProgressPopup();
            return;
        }

        KLog.getInstance().e("DemoActivity----demoList----- %s", demo).print();

        // 2040: demo device list command
        if (demo.getCmd() == 2040) {
            int result = demo.getResultCode();
            // A nonzero result code ends the refresh as failed and goes to handleError. Zero
            // closes the header as successful after 500 ms.
            if (result != 0) {
                mRefreshLayout.finishRefresh(1000,false);
                handleError(demo.getResultCode(), demo.getCmd(), demo.getErrMsg());
                return;
            } else {
                mRefreshLayout.finishRefresh(500,true);
                dismissProgressPopup();
            }
            mDemoInfos = demo.getDemoInfos();
            // An empty or null list leaves the adapter's previous data in place, so the grid
            // changes only when at least one device arrives.
            if (mDemoInfos != null && mDemoInfos.size() > 0) {
                mAdapter.setData(mDemoInfos);
                mRefreshLayout.finishRefresh(500,true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadData() {
        // requests the demo device list; the answer arrives as a DemoDeviceList event
        BitdogInterface.getInstance().exec(2040,"",1);
    }

}
