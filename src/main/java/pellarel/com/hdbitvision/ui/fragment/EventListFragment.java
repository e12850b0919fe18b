/*
 * Shows one device's event messages for one day in a pull-to-refresh list, with day navigation and
 * batch deletion. initView reads the device id, last event time and day limit from the arguments;
 * initData turns the last event time into a start-of-day timestamp and asks BitdogInterface for
 * the first page with command 3002. Replies arrive as EventMsgEvent on the main thread, where
 * isRefreshMode decides whether a page replaces or extends datas. Load-more pages by the last
 * shown am_id, and deleting sends the chosen ids with command 3008, whose Result reply leaves edit
 * mode and reloads the first page.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.AlarmDeviceInfo;
import com.fenlenia.lsplat.work.mode.EventMsg;
import com.fenlenia.lsplat.work.mode.event.EventMsgEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.adapter.EventGroupAdapter;
import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.MyUtils;
import pellarel.com.hdbitvision.utils.TimeUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class EventListFragment extends BaseFragment implements EventGroupAdapter.ChooseStatusListener {
    @BindView(R.id.event_group_title)
    TitleView mEventGroupTitle;
    @BindView(R.id.limit_days_tv)
    TextView mLimitDaysTv;
    @BindView(R.id.text_num)
    FrameLayout mTextNum;
    @BindView(R.id.last_date)
    FrameLayout mLastDate;
    @BindView(R.id.event_group_date)
    TextView mEventGroupDate;
    @BindView(R.id.nextDate)
    FrameLayout mNextDate;
    @BindView(R.id.select_date)
    LinearLayout mSelectDate;
    @BindView(R.id.no_msg_text)
    FrameLayout mNoMsgText;
    @BindView(R.id.event_recycle)
    RecyclerViewForEmpty mEventRecycle;
    @BindView(R.id.event_refreshLayout)
    SmartRefreshLayout mEventRefreshLayout;
    @BindView(R.id.selece_all)
    TextView mSeleceAll;
    @BindView(R.id.delete_btn)
    TextView mDeleteBtn;
    @BindView(R.id.image_bottom_ll)
    LinearLayout mImageBottomLl;

    /**
     * Backing list for the adapter; the same instance is handed to adapter.setData, so clearing or
     * appending here changes what the list shows after notifyDataSetChanged.
     */
    private List<EventMsg> datas = new ArrayList<>();
    private EventGroupAdapter adapter;
    /**
     * mAmId stays "0" and is the am_id sent for a first-page request, while load-more sends the
     * am_id of the last loaded item instead.
     */
    private String mDevicId, mAmId, mValidTime;
    private int mIntervalDays;
    /**
     * Start of the shown day as epoch seconds in text form, sent as the timeStamp of every 3002
     * request.
     */
    private String mCurrentTime;
    /**
     * Calendar of the day shown in mEventGroupDate; day navigation moves it one date at a time.
     */
    private Calendar mCn;
    private ClassicsHeader mClassicsHeader;
    private boolean isSelectAll = false;
    /**
     * True while the pending 3002 request is a first-page refresh, false while it is a load-more;
     * it picks which spinner finishLoadData closes and whether a reply replaces or extends datas.
     */
    private boolean isRefreshMode = false;
    /**
     * True while edit mode is on and the adapter lets items be chosen.
     */
    private boolean isCanEditorImg = false;

    @Override
    public void initView() {
        onBackKeyListener();
        mEventGroupTitle.setTitle(getString(R.string.app_push_msg));
        mEventGroupTitle.setLeftButtonVisibility(View.VISIBLE);
        mEventGroupTitle.setTitleRightText(R.string.edit);
        mEventGroupTitle.setRightTextVisibility(View.GONE);
        mEventGroupTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode turns refresh, load-more and day navigation back on and hides
                // the select-all/delete bar; entering it does the reverse, so the list and day
                // stay fixed while items are being chosen.
                if (isCanEditorImg) {
                    mEventGroupTitle.setTitleRightText(R.string.edit);
                    mEventRefreshLayout.setEnableRefresh(true);
                    mEventRefreshLayout.setEnableLoadmore(true);
                    mImageBottomLl.setVisibility(View.GONE);
                    isCanEditorImg = !isCanEditorImg;
                    adapter.setCanChoose(isCanEditorImg);
                    mLastDate.setEnabled(true);
                    mNextDate.setEnabled(true);
                } else {
                    mEventGroupTitle.setTitleRightText(R.string.cancel);
                    mEventRefreshLayout.setEnableRefresh(false);
                    mEventRefreshLayout.setEnableLoadmore(false);
                    mImageBottomLl.setVisibility(View.VISIBLE);
                    isCanEditorImg = !isCanEditorImg;
                    adapter.setCanChoose(isCanEditorImg);
                    mLastDate.setEnabled(false);
                    mNextDate.setEnabled(false);
                }
            }
        });
        mEventGroupTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        Bundle args = getArguments();
        // These keys must match those written by newInstance.
        mDevicId = args.getString("device_id");
        mValidTime = args.getString("last_time");
        mAmId = "0";
        // limit_days must be numeric text, or parseInt throws here; 0 shows a different label from
        // the day-count text.
        mIntervalDays = Integer.parseInt(args.getString("limit_days"));
        if (mIntervalDays != 0) {
            mLimitDaysTv.setText(String.format(getString(R.string.event_limit_days), mIntervalDays));
        } else {
            mLimitDaysTv.setText(getString(R.string.limit_days));
        }
        mEventRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new EventGroupAdapter(mContext);
        mEventRecycle.setAdapter(adapter);
        // The no-messages view stands in for the list whenever the adapter is empty.
        mEventRecycle.setEmptyView(mNoMsgText);
    }

    @Override
    public void initData() {
        try {
            // start of the local day of the last event, in seconds
            long longLocalTime = Long.parseLong(mValidTime + "000");
            // Subtracting (time plus the zone's raw offset) modulo one day gives local midnight;
            // e.g. last_time "86400" gives 86400000 ms, and at UTC+8 (28800000 ms) the remainder
            // is 28800000, so mCurrentTime becomes "57600". If last_time is not numeric,
            // mCurrentTime stays unset and getNowTime falls back to the current time.
            mCurrentTime = String.valueOf((longLocalTime - (longLocalTime + TimeZone.getDefault().getRawOffset()) % (1000 * 3600 * 24)) / 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setTime(getNowTime());
        // The header is cast to ClassicsHeader, so the layout must use that header type.
        mClassicsHeader = (ClassicsHeader) mEventRefreshLayout.getRefreshHeader();
        mClassicsHeader.setTimeFormat(new SimpleDateFormat(getString(R.string.last_update), Locale.getDefault()));
        mEventRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh(mCurrentTime);
            }
        });
        mEventRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                load(mCurrentTime);
            }
        });
        showProgressPopup();
        // The first page of the starting day is requested right away, with the progress popup
        // covering the wait.
        refresh(mCurrentTime);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyUtils.setString(mActivity);
    }

    @Override
    public void changeLanguage() {

    }

    @OnClick({R.id.last_date, R.id.nextDate, R.id.selece_all, R.id.delete_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.last_date:
                if (datas != null && datas.size() > 0) {
                    datas.clear();
                }
                // Going back a day is allowed only while the shown day lies fewer whole days
                // before now than mIntervalDays.
                if (checkDate(mCn)) {
                    showProgressPopup();
                    changPlayBackDay(0);
                }
                break;
            case R.id.nextDate:
                Calendar cNow = Calendar.getInstance();
                cNow.add(Calendar.DATE, -1);
                // Going forward is allowed only while the shown day is earlier than this moment
                // yesterday, so the shown day cannot move past today.
                if (mCn.compareTo(cNow) < 0) {
                    if (datas != null && datas.size() > 0) {
                        datas.clear();
                    }
                    showProgressPopup();
                    changPlayBackDay(1);
                }

                break;
            case R.id.selece_all:
                if (adapter == null) return;
                // The label flips at once, and chooseStatus later sets isSelectAll from the
                // adapter's counts.
                if (!isSelectAll) {
                    mSeleceAll.setText(R.string.select_null);
                    adapter.chooseAll();
                } else {
                    mSeleceAll.setText(R.string.select_all);
                    adapter.removeAllChoose();
                }
                break;
            case R.id.delete_btn:
                deleteChoose();
                break;
        }
    }

    /**
     * Sends the am_ids of the chosen items for deletion; the outcome arrives later through
     * deleteChoose(Result).
     */
    private void deleteChoose() {
        List<EventMsg> msgList = adapter.getChoose();
        if (msgList == null || msgList.size() == 0) {
            ToastUtils.ToastMessage(mContext, getString(R.string.select_msg));
            return;
        }
        JSONArray amIdArray = new JSONArray();
        for (int i = 0; i < msgList.size(); i++) {
            // Each am_id must be numeric text; parseInt throws otherwise.
            amIdArray.put(Integer.parseInt(msgList.get(i).getAm_id()));
        }
        KLog.getInstance().e("EventAmid==%s", amIdArray.toString()).print();
        int ret = BitdogInterface.getInstance()
                .exec(3008, String.format("{\"am_ids\":%s,\"null_data\":\"%s\"}",
                        amIdArray.toString(), "0"), 1).getExecResult();
        // A non-zero return means the command was not accepted, so no popup is shown and no reply
        // is awaited.
        if (ret == 0) {
            showProgressPopup();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestGroupInfo(EventMsgEvent info) {
        // A null event still closes the popup and ends the pending refresh or load-more as failed,
        // so the spinner does not hang.
        if (info == null) {
            dismissProgressPopup();
            finishLoadData(1000, false);
            return;
        }
        KLog.getInstance().e("EventGroupActivity----info----- %s", info).print();
        if (info.getCmd() == 3002) {
            dismissProgressPopup();
            if (info.getResultCode() == 0) {
                // The spinner closes after 500 ms as a success.
                finishLoadData(500, true);
                List<EventMsg> t = info.getEventMsgs();
                if (datas == null) {
                    return;
                }
                adapter.setChooseStatusListener(this);
                // A refresh replaces the whole list; an empty load-more page instead marks the end
                // of the data and leaves the list as it was.
                if (isRefreshMode) {
                    datas.clear();
                } else {
                    if (t.size() == 0) {
                        mEventRefreshLayout.finishLoadmoreWithNoMoreData();
                        return;
                    }
                }
                datas.addAll(t);
                KLog.getInstance().e("EventGroupActivity----datas----- %s", datas).print();
                // The edit button only appears when there is something to choose.
                if (datas.size() > 0) {
                    mEventGroupTitle.setRightTextVisibility(View.VISIBLE);
                    adapter.setData(datas);
                } else {
                    mEventGroupTitle.setRightTextVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                finishLoadData(1000, false);
                mEventGroupTitle.setRightTextVisibility(View.GONE);
                handleError(info.getResultCode(), info.getCmd(), info.getEventMsgs());
            }

        }
    }

    @Subscribe
    public void deleteChoose(Result info) {
        if (info == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().e("EventGroupActivity----deleteChoose----- %s", info).print();
        // Only replies to command 3008 are handled; other Result events pass through untouched.
        if (info.getCmd() == 3008) {
            dismissProgressPopup();
            if (info.getExecResult() == 0) {
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        //删除成功刷新最新数据为第一页
                        cancel();
                        refresh(mCurrentTime);
                    }
                }, 3);
            } else {
                handleError(info.getExecResult(), info.getCmd(), info.getObj());
            }
        }
    }

    /**
     * Clears the adapter and requests the first page (am_id "0") of the day starting at time; the
     * reply is handled in requestGroupInfo.
     */
    private void refresh(String time) {
        KLog.getInstance().e("EventGroupActivity----time----- %s", time).print();
        if (adapter != null) {
            adapter.clear();
        }
        isRefreshMode = true;
        BitdogInterface.getInstance().exec(3002,
                String.format("{\"device_id\":\"%s\",\"timeStamp\":\"%s\",\"am_id\":\"%s\"}", mDevicId, time, mAmId),
                1);
    }

    /**
     * delay is in milliseconds and b marks success; the refresh or load-more spinner is closed
     * depending on which request was last sent.
     */
    private void finishLoadData(int delay, boolean b) {
        if (isRefreshMode) {
            mEventRefreshLayout.finishRefresh(delay, b);
        } else {
            mEventRefreshLayout.finishLoadmore(delay, b);
        }
    }

    /**
     * Builds mCn from mCurrentTime in seconds, using the current time if mCurrentTime cannot be
     * parsed.
     */
    private Calendar getNowTime() {
        mCn = Calendar.getInstance();
        try {
            mCn.setTime(new Date(Long.valueOf(mCurrentTime) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            mCn.setTimeInMillis(System.currentTimeMillis());
        }
        return mCn;
    }

    private void setTime(Calendar mCn) {
        if (mCn == null) {
            return;
        }
        this.mCn = mCn;
        mEventGroupDate.setText(formatDate(mCn.getTime()));
    }

    private static String formatDate(Date formatStr) {
        // Formats in the default time zone and locale, giving e.g. "2020-03-05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(formatStr);
    }

    private boolean checkDate(Calendar oriDate) {
        // Whole days between now and the shown day, truncated; e.g. 3.5 days ago gives 3, which
        // passes a limit of 7.
        int days = (int) ((Calendar.getInstance().getTimeInMillis() - oriDate.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        KLog.getInstance().e("EventGroupActivity----checkDate----- %s", days).print();
        return days < mIntervalDays;
    }

    /**
     * 0 moves the shown day back one date and any other value moves it forward; Calendar is
     * lenient by default, so day 1 minus one rolls into the last day of the previous month.
     */
    private void changPlayBackDay(int playbackState) {
        int day = mCn.get(Calendar.DATE);
        if (playbackState == 0) {
            day -= 1;
        } else {
            day += 1;
        }
        mCn.set(Calendar.DATE, day);
        setTime(mCn);
        mCn.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The new date string is turned by TimeUtils.getTime into the timeStamp for the refresh
        // that follows.
        mCurrentTime = TimeUtils.getTime(formatDate(mCn.getTime()));
        KLog.getInstance().e("EventGroupActivity----changeTime11----- %s", mCurrentTime).print();
        refresh(mCurrentTime);
    }


    /**
     * Asks for the page after the last loaded item by sending its am_id; with nothing loaded, or
     * if a NumberFormatException is thrown, it does a first-page refresh instead.
     */
    private void load(String time) {
        if (datas.size() > 0) {
            isRefreshMode = false;
            try {
                String am_id = datas.get(datas.size() - 1).getAm_id();
                BitdogInterface.getInstance().exec(3002,
                        String.format("{\"device_id\":\"%s\",\"timeStamp\":\"%s\",\"am_id\":\"%s\"}", mDevicId, time, am_id),
                        1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                refresh(time);
            }
        } else {
            refresh(time);
        }
    }


    /**
     * Leaves edit mode after a delete, restoring the same state as tapping the right title text in
     * edit mode.
     */
    private void cancel() {
        if (adapter != null) {
            isCanEditorImg = false;
            mEventGroupTitle.setTitleRightText(R.string.edit);
            mEventRefreshLayout.setEnableRefresh(true);
            mEventRefreshLayout.setEnableLoadmore(true);
            mImageBottomLl.setVisibility(View.GONE);
            adapter.setCanChoose(isCanEditorImg);
            mLastDate.setEnabled(true);
            mNextDate.setEnabled(true);
        }
    }

    @Override
    public void chooseStatus(int checkedRow, int total) {
        // Called by the adapter with the chosen and total item counts; equal counts, including 0
        // of 0, count as all chosen and switch the button to select-none.
        if (checkedRow == total) {
            mSeleceAll.setText(R.string.select_null);
            mSeleceAll.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_store_password_3x), null, null);
            isSelectAll = true;
        } else {
            mSeleceAll.setText(R.string.select_all);
            mSeleceAll.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_select_all_3x), null, null);
            isSelectAll = false;
        }
    }

    /**
     * The values of the device that initView reads are kept in the Bundle, so they survive
     * recreation.
     */
    public static EventListFragment newInstance(AlarmDeviceInfo deviceInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceInfo.getDevice_id());
        bundle.putString("last_time", deviceInfo.getLast_time());
        bundle.putString("limit_days", deviceInfo.getLimit_days());
        EventListFragment eventListFragment = new EventListFragment();
        eventListFragment.setArguments(bundle);
        return eventListFragment;
    }
}
