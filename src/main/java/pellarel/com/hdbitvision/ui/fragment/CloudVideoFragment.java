/*
 * Shows the cloud video records of one device and channel as a list, with pull-to-refresh,
 * load-more, a date search and per-row download. Requests go out through BitdogInterface.exec with
 * command 3004 (page of records) or 3005 (search by time), and the replies come back as
 * CloudVideoEvent on the main thread through EventBus. mIsRefreshMode is shared state: refresh()
 * sets it, load() clears it, and the event handler reads it to decide whether a 3004 reply
 * replaces or extends mDatas. The first request is sent only after the permission step in initData
 * ends in doPermission with code 1.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.CloudVideoBean;
import com.fenlenia.lsplat.work.mode.event.CloudVideoEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.downloaded.DownloadHelper;
import pellarel.com.hdbitvision.downloaded.DownloadInfo;
import pellarel.com.hdbitvision.ui.adapter.CloudVideoAdapter;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.widget.wheel.DateChooseWheelViewDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云视频界面
 */

public class CloudVideoFragment extends BaseFragment {
    @BindView(R.id.cloud_video_title)
    TitleView mCloudVideoTitle;
    @BindView(R.id.cloud_video_recycle)
    RecyclerView mCloudVideoRecycle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.no_msg_text)
    TextView mNoMsgText;
    @BindView(R.id.cloud_video_linear)
    RelativeLayout mCloudVideoLinear;

    /**
     * Rows shown by the adapter; click positions index straight into this list, and load() takes
     * its paging cursor from its last element.
     */
    private List<CloudVideoBean> mDatas;
    private CloudVideoAdapter mAdapter;
    /**
     * Starts false, so the first refresh() shows the progress popup and initData enables
     * load-more.
     */
    private boolean mIsRefreshMode = false;//true下拉刷新/false上拉加载
    /**
     * Set by newInstance and read again from the arguments in initData; both go unchanged into
     * every request string.
     */
    private String mDevicId, mChannelID;//设备ID,通道号
    /**
     * Row picked for download; set just before startDownload reads it.
     */
    private CloudVideoBean mCloudVideoBean;
    private ClassicsHeader mClassicsHeader;

    /**
     * 创建实例
     *
     * @return CloudVideoFragment
     */
    public static CloudVideoFragment newInstance(String mDevicID, String mChannelID) {
        // The device and channel ids are held in fields and also kept in the arguments Bundle
        // passed to setArguments.
        Bundle arguments = new Bundle();
        // initData reads these exact keys back, so a key changed here must change there too.
        arguments.putString("device_id", mDevicID);
        arguments.putString("channel_id", mChannelID);
        CloudVideoFragment cloudVideoFragment = new CloudVideoFragment();
        cloudVideoFragment.mDevicId = mDevicID;
        cloudVideoFragment.mChannelID = mChannelID;
        cloudVideoFragment.setArguments(arguments);
        return cloudVideoFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_video;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mCloudVideoTitle.setTitle(getString(R.string.cloud_service_video));
        mCloudVideoTitle.setRightImg(R.drawable.date_sel_3x);
        // Hidden until updateView finds at least one row, so the date search is only offered over
        // a non-empty list.
        mCloudVideoTitle.setRightImgVisibility(View.GONE);
        mCloudVideoTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mCloudVideoTitle.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseWheelViewDialog();
            }
        });
        setPullRefresher();
    }

    @Override
    public void initData() {
        // Overwrites the fields set in newInstance whenever arguments exist.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDevicId = arguments.getString("device_id");
            mChannelID = arguments.getString("channel_id");
        }
        mDatas = new ArrayList<>();
        mCloudVideoRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CloudVideoAdapter(mContext);
        mCloudVideoRecycle.setAdapter(mAdapter);
        mAdapter.setDownloadClickListener(new CloudVideoAdapter.VideoDownloadClickListener() {
            @Override
            public void onItemClick(int position) {
                // Valid only while the adapter shows the same rows as mDatas, since the position
                // is used on mDatas directly.
                SkipAction.startCouldVideoPlayActivity(mContext, mDatas.get(position));
            }

            @Override
            public void onItemDownClick(int position) {//下载
                mCloudVideoBean = mDatas.get(position);
                startDownload();
            }
        });
        // Runs once with the initial false value, so load-more starts enabled.
        if (mIsRefreshMode) {
            mRefreshLayout.setEnableLoadmore(false);
        } else {
            mRefreshLayout.setEnableLoadmore(true);
        }
        // Request code 1 here must match the check in doPermission, which is what triggers the
        // first refresh().
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkThePermisson(permissions, 1, getString(R.string.write_permi));
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void doPermission(int requestCode) {
        super.doPermission(requestCode);
        // Only code 1 starts loading; other request codes leave the list empty.
        if (requestCode == 1) {
            refresh();
        }
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        // The popup appears only when switching from load mode (or on first entry); a repeated
        // pull refresh relies on the header animation instead.
        if (!mIsRefreshMode) {
            showProgressPopup();
        }
        mIsRefreshMode = true;
        // Cursor "0" asks for the newest page, e.g. {"device_id":"D1","vl_id":"0","channel":"2"};
        // load() sends the last row's vl_id instead.
        String vl_id = "0";
        String params = String.format("{\"device_id\":\"%s\",\"vl_id\":\"%s\",\"channel\":\"%s\"}", mDevicId, vl_id, mChannelID);
        BitdogInterface.getInstance().exec(3004, params, 1);
    }

    /**
     * 将"yyyy-MM-dd-HH-mm"格式的时间转成秒级时间戳,解析失败返回null
     */
    private String dataOne(String date) {
        // Parses in the default time zone and keeps the first 10 digits of the millisecond value,
        // e.g. 1600000000000 ms becomes "1600000000" seconds; any parse failure leaves the result
        // null.
        SimpleDateFormat sdfDo = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String reStr = null;
        try {
            reStr = String.valueOf(sdfDo.parse(date).getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reStr;
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Name is device id, vl_id and create time joined by "&" plus ".mp4", e.g. "D1&42&T.mp4",
        // placed in the directory FileManager gives for type 4.
        String mFileName = mCloudVideoBean.getDevice_id() + "&"
                + mCloudVideoBean.getVl_id() + "&"
                + mCloudVideoBean.getCreate_time() + ".mp4";
        String mFileDir = FileManager.getMediaVideoDir(4);
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(mCloudVideoBean.getVideo_url());
        downloadInfo.setFileName(mFileName);
        downloadInfo.setFilePath(mFileDir);
        DownloadHelper.getInstance().startDownloading(downloadInfo);
    }

    /**
     * 下拉刷新和上拉加载数据成功或失败的显示
     *
     * @param millis
     * @param success
     */
    private void finishLoadData(int millis, boolean success) {
        // Stops whichever animation the current mode started; the delay is in milliseconds.
        if (mIsRefreshMode) {
            mRefreshLayout.finishRefresh(millis, success);
        } else {
            mRefreshLayout.finishLoadmore(millis, success);
        }
    }

    /**
     * 判断界面
     */
    private void updateView() {
        // Empty list hides both the list and the date button and shows the no-message text.
        if (mDatas.size() == 0) {
            mNoMsgText.setVisibility(View.VISIBLE);
            mCloudVideoTitle.setRightImgVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            mNoMsgText.setVisibility(View.GONE);
            mCloudVideoTitle.setRightImgVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置下拉刷新和上拉加载
     */
    private void setPullRefresher() {
        // The cast requires the layout's refresh header to be a ClassicsHeader, otherwise a
        // ClassCastException is thrown here.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setTimeFormat(new SimpleDateFormat(getString(R.string.last_update), Locale.getDefault()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                load();
            }
        });
    }

    /**
     * 上拉加载
     */
    private void load() {
        // Paging goes by the last shown row's vl_id; with no rows there is no cursor, so it falls
        // back to a full refresh.
        if (mDatas.size() > 0) {
            mIsRefreshMode = false;
            try {
                String vl_id = mDatas.get(mDatas.size() - 1).getVl_id();
                String params = String.format("{\"device_id\":\"%s\",\"vl_id\":\"%s\",\"channel\":\"%s\"}", mDevicId, vl_id, mChannelID);
                BitdogInterface.getInstance().exec(3004, params, 1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                refresh();
            }
        } else {
            refresh();
        }
    }

    /**
     * 选择日期时间
     */
    private void showChooseWheelViewDialog() {
        DateChooseWheelViewDialog mDateChooseDialog = new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
            @Override
            public void getDateTime(String time, boolean longOrShort) {
                // The picked "yyyy-MM-dd-HH-mm" time becomes a seconds string; if parsing fails
                // reStr is null and org.json's put drops the "time" key.
                String reStr = dataOne(time);
                JSONObject object = new JSONObject();
                try {
                    object.put("device_id", mDevicId);
                    object.put("time", reStr);
                    object.put("channel", String.valueOf(mChannelID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply arrives as a CloudVideoEvent with cmd 3005 and is handled in
                // requestCloudVideoEvent.
                BitdogInterface.getInstance().exec(3005, object.toString(), 1);
            }
        });


        // Pops the date picker anchored at the list's top-left corner.
        mDateChooseDialog.createPopup().showAtAnchorView(mCloudVideoRecycle, 0, 0);
    }

    /**
     * 下载事件
     *
     * @param info
     */
    @Subscribe
    public void requestDownloadInfo(final DownloadInfo info) {
        if (mAdapter != null && info != null) {
            // Posting defers the update to the UI thread; progress that arrives while the list is
            // scrolling is dropped, not queued.
            mCloudVideoRecycle.post(new Runnable() {
                @Override
                public void run() {
                    if (mCloudVideoRecycle.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        mAdapter.notifyItemData(info);
                    }
                }
            });
        }
    }

    /**
     * sdk回调
     *
     * @param videoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestCloudVideoEvent(CloudVideoEvent videoEvent) {
        // Runs for every event before the command is checked, so even a successful reply ends the
        // animation with success false after 1000 ms.
        dismissProgressPopup();
        finishLoadData(1000, false);
        KLog.getInstance().e("CloudVideoActivity----videoEvent----- %s", videoEvent).print();
        if (videoEvent.getCmd() == 3004) {//获取云视频数据信息
            if (videoEvent.getResultCode() == 0) {
                List<CloudVideoBean> datas = videoEvent.getCloudVideoBeans();
                if (mDatas != null) {
                    // Refresh replaces the rows; a load that returns nothing marks the end of data
                    // and returns without touching the list or the view.
                    if (mIsRefreshMode) {
                        mDatas.clear();
                    } else {
                        if (datas.size() == 0) {
                            mRefreshLayout.finishLoadmoreWithNoMoreData();
                            return;
                        }
                    }
                    // New page is appended after the existing rows, so positions of earlier rows
                    // stay the same.
                    mDatas.addAll(datas);
                    mAdapter.setData(mDatas);
                }
                updateView();
                mAdapter.notifyDataSetChanged();
            } else {
                // Repeats the finish call already made at the top of this method.
                finishLoadData(1000, false);
                handleError(videoEvent.getResultCode(), videoEvent.getCmd(), videoEvent.getCloudVideoBeans());
            }
        } else if (videoEvent.getCmd() == 3005) {//查询视频
            if (videoEvent.getResultCode() == 0) {
                List<CloudVideoBean> datas = videoEvent.getCloudVideoBeans();
                // Emptiness is judged from the list's text form: an empty list prints "[]", length
                // 2, which is at most 3, so a toast is shown.
                if (datas.toString().length() <= 3) {
                    ToastUtils.ToastMessage(mContext, getString(R.string.no_record));
                } else {
                    if (mDatas != null) {
                        // Unlike the 3004 path, this neither calls setData nor updateView, and it
                        // leaves mIsRefreshMode unchanged.
                        mDatas.clear();
                        mDatas.addAll(datas);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
