/*
 * Shows the list of alarm devices in a pull-to-refresh list. refresh runs from initData and from
 * each pull, and it sends command 3001 through BitdogInterface. The answer arrives as an
 * AlarmDeviceList event, which getEventDevice handles on the main thread. A result with code 0
 * replaces the adapter's data. Any other code closes the refresh as failed and calls handleError,
 * and a null event only closes the refresh as failed.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.AlarmDeviceInfo;
import com.fenlenia.lsplat.work.mode.event.AlarmDeviceList;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.adapter.EventRecycleAdapter;
import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventDeviceFragment extends BaseFragment {
    @BindView(R.id.event_device_title)
    TitleView mEventDeviceTitle;
    @BindView(R.id.no_msg_text)
    FrameLayout mNoMsgText;
    @BindView(R.id.event_device_recycle)
    RecyclerViewForEmpty mEventDeviceRecycle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Holds the last device list received; after any successful result it is never null.
     */
    private List<AlarmDeviceInfo> mDatas;
    private ClassicsHeader mClassicsHeader;
    private EventRecycleAdapter mAdapter;

    public static EventDeviceFragment newInstance() {
        Bundle args = new Bundle();
        EventDeviceFragment fragment = new EventDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_device;
    }

    @Override
    public void changeLanguage() {
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mEventDeviceTitle.setTitle(getString(R.string.event_msg));
        mEventDeviceTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The cast assumes the layout gives the refresh layout a ClassicsHeader; any other header
        // type throws a ClassCastException here.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // The header formats its last-update time with a pattern taken from string resources, in
        // the device locale.
        mClassicsHeader.setTimeFormat(new SimpleDateFormat(getString(R.string.last_update), Locale.getDefault()));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

    }


    @Override
    public void initData() {
        mAdapter = new EventRecycleAdapter(mContext);
        mEventDeviceRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mEventDeviceRecycle.setAdapter(mAdapter);
        // With no items, the recycler shows the no-message frame instead.
        mEventDeviceRecycle.setEmptyView(mNoMsgText);
        refresh();
    }

    private void refresh() {
        // The result comes back only as an event, so nothing waits here; getEventDevice is what
        // ends the refresh.
        BitdogInterface.getInstance().exec(3001, "",1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventDevice(AlarmDeviceList deviceList) {
        // A null event still ends the pull as failed after 1000 ms and hides any progress popup.
        if (deviceList == null) {
            mRefreshLayout.finishRefresh(1000, false);//传入false表示刷新失败
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().e("EventDeviceActivity----deviceList----- %s", deviceList).print();
        // Events for other commands are ignored, and finishRefresh is not called for them.
        if (deviceList.getCmd() == 3001) {
            if (deviceList.getResultCode() == 0) {
                // On success the header closes after 500 ms, sooner than the 1000 ms used on
                // failure.
                mRefreshLayout.finishRefresh(500, true);
                dismissProgressPopup();
                mDatas = deviceList.getAlarmDeviceLists();
                // A null list is treated as empty, so the adapter always shows the latest result.
                if (mDatas == null) {
                    mDatas = new ArrayList<>();
                }
                // The adapter is told to redraw after its data has been replaced.
                mAdapter.setData(mDatas);
                mAdapter.notifyDataSetChanged();
            } else {
                mRefreshLayout.finishRefresh(1000, false);//传入false表示刷新失败
                handleError(deviceList.getResultCode(), deviceList.getCmd(), deviceList.getAlarmDeviceLists());
            }
        }
    }

}
