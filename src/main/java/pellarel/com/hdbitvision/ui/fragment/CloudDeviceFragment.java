/*
 * Shows a pull-to-refresh list of cloud-space devices, each device row holding its channels as a
 * second level. onResume and a pull-down both send command 3003 through BitdogInterface. The reply
 * comes back as a CloudDeviceEvent to the @Subscribe handler, which ends the refresh animation and
 * progress popup, then rebuilds the tree rows inside a Runnable given to BitdogInterface.post and
 * passes them to the RecyclerAdapter. initView creates the row list that initData hands to the
 * adapter and that the handler later clears and refills.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.CloudDeviceBean;
import com.fenlenia.lsplat.work.mode.event.CloudDeviceEvent;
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
import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.MyUtils;
import pellarel.com.hdbitvision.widget.secondAryList.RecyclerAdapter;
import pellarel.com.hdbitvision.widget.secondAryList.RvDividerItemDecoration;
import pellarel.com.hdbitvision.widget.secondAryList.SecondaryListAdapter;

import org.greenrobot.eventbus.Subscribe;

public class CloudDeviceFragment extends BaseFragment  {


    @BindView(R.id.cloud_service_title)
    TitleView mCloudServiceTitle;
    @BindView(R.id.no_msg_text)
    FrameLayout mNoMsgText;
    @BindView(R.id.cloud_service_recycle)
    RecyclerViewForEmpty mCloudServiceRecycle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Device list from the latest successful reply; a pull-down clears it before sending the next
     * request.
     */
    private List<CloudDeviceBean> mDatas;

    private ClassicsHeader mClassicsHeader;

    /**
     * Lets only the first resume show the progress popup; later resumes refresh without it.
     */
    private boolean mIsFirstEnter = true;

    /**
     * One DataTree per device, with the device as the group and its channels as the child rows.
     */
    private List<SecondaryListAdapter.DataTree<CloudDeviceBean, CloudDeviceBean.CloudChannelBean>> mCloudDeviceIns;  //云空间设备
    private RecyclerAdapter mCloudDeviceAdapter;//设备适配器


    /**
     * Arguments bundle is empty; the fragment reads no arguments.
     */
    public static CloudDeviceFragment newInstance() {
        Bundle args = new Bundle();
        CloudDeviceFragment fragment = new CloudDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_device;
    }

    @Override
    public void initView() {
        mCloudServiceTitle.setTitle(getString(R.string.cloud_device));
        mCloudServiceTitle.setLeftButtonVisibility(View.GONE);
        mCloudDeviceIns = new ArrayList<>();
    }

    @Override
    public void initData() {
        mCloudDeviceAdapter = new RecyclerAdapter(mContext);     //设备适配器
        mCloudServiceRecycle.setHasFixedSize(true);
        mCloudServiceRecycle.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);     //默认垂直
        manager.setAutoMeasureEnabled(true);
        mCloudServiceRecycle.setLayoutManager(manager);
        //添加分割线
        mCloudServiceRecycle.addItemDecoration(new RvDividerItemDecoration(mContext, LinearLayout.VERTICAL));
        mCloudDeviceAdapter.setData(mCloudDeviceIns);
        mCloudServiceRecycle.setAdapter(mCloudDeviceAdapter);
        mCloudServiceRecycle.setEmptyView(mNoMsgText);
        setPullRefresher();
    }

    @Override
    public void changeLanguage() {

    }

    /**
     * Refreshes on every resume, so the list is re-fetched whenever the fragment comes back to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyUtils.setString(mActivity);
        if (mIsFirstEnter) {
            showProgressPopup();
        }
        refresh();
        mIsFirstEnter = false;
    }

    private void setPullRefresher() {
        // The cast needs the layout's refresh header to be a ClassicsHeader, otherwise it throws
        // ClassCastException.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // The last_update string is used as a SimpleDateFormat pattern, so it must stay a valid
        // pattern in every language.
        mClassicsHeader.setTimeFormat(new SimpleDateFormat(getString(R.string.last_update), Locale.getDefault()));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (mDatas != null && mDatas.size() > 0)
                    mDatas.clear();
                refresh();//设备列表刷新

            }
        });
    }

    /**
     * Returns nothing; the result arrives later through requestCloudDeviceEvent.
     */
    private void refresh() {
        /**
         * 获取云空间设备
         */
        BitdogInterface.getInstance().exec(3003, "", 1);
    }


    @Subscribe
    public void requestCloudDeviceEvent(CloudDeviceEvent cloudDeviceEvent) {

        // finishRefresh(1000, false) stops the pull animation as failed after a 1000 ms delay.
        if (cloudDeviceEvent == null) {
            mRefreshLayout.finishRefresh(1000, false);
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().e("CloudServiceActivity----deviceEvent----- %s", cloudDeviceEvent).print();
        // Events for any other command number are ignored.
        if (cloudDeviceEvent.getCmd() == 3003) {
            // Replies are applied only while isShowing, a BaseFragment field, is true.
            if (isShowing) {
                if (cloudDeviceEvent.getResultCode() == 0) {
                    mRefreshLayout.finishRefresh(500, true);
                    dismissProgressPopup();
                    mDatas = cloudDeviceEvent.getCloudDeviceBeans();
                    // Rows are rebuilt inside a Runnable handed to BitdogInterface.post together
                    // with the value 3, not directly in the handler.
                    BitdogInterface.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDatas != null && mDatas.size() > 0) {
                                mCloudDeviceIns.clear();
                                for (int i = 0; i < mDatas.size(); i++) {
                                    List<CloudDeviceBean.CloudChannelBean> tempChannels; //IPC不需要带出通道
                                    // A model containing "IPC" gets a new empty channel list, so
                                    // it shows no child rows; for example "IPC-100" shows just the
                                    // device, while any other model shows its
                                    // getCloudChannelList().
                                    if (!mDatas.get(i).getDevice_model().contains("IPC")) {
                                        mCloudDeviceIns.add(new SecondaryListAdapter.DataTree<>(mDatas.get(i), mDatas.get(i).getCloudChannelList()));
                                    } else {
                                        tempChannels = new ArrayList<>();
                                        mCloudDeviceIns.add(new SecondaryListAdapter.DataTree<>(mDatas.get(i), tempChannels));
                                    }

                                }

                                if (mCloudDeviceIns == null || mCloudDeviceIns.toString().length() < 1) {
                                    return;
                                }
                                // The adapter receives the whole rebuilt list.
                                mCloudDeviceAdapter.setData(mCloudDeviceIns);
                                mNoMsgText.setVisibility(View.GONE);
                            } else {
                                // A null or empty result clears the rows and shows the empty view.
                                mCloudDeviceIns.clear();
                                mCloudDeviceAdapter.setData(mCloudDeviceIns);
                                mNoMsgText.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 3);
                } else {
                    mRefreshLayout.finishRefresh(1000, false);
                    // A non-zero result code ends the pull as failed and hands the code, command
                    // and any returned beans to handleError.
                    handleError(cloudDeviceEvent.getResultCode(), cloudDeviceEvent.getCmd(), cloudDeviceEvent.getCloudDeviceBeans());
                }
            }
        }
    }

}
