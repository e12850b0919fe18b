/*
 * Shows a device's cloud-service screen: a header with the device icon, name and subscription
 * state, a sliding drawer whose pager holds two AlertPushFragment pages, and pull-to-refresh.
 * Requests go out through BitdogInterface.exec command numbers, and replies come back as EventBus
 * events handled on the main thread. initData sends 3006, and its OrderItemEvent reply fills two
 * price maps and builds or refreshes the pages. A ChangeOrPayEvent from the pages either passes an
 * order id to both pages or starts a payment (3010/3011) or gift claim (3007). The PayResultEvent
 * for that request updates the header and reloads through initData.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.CouldTypeBean;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.OrderItem;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.fenlenia.lsplat.work.mode.event.OrderItemEvent;
import com.fenlenia.lsplat.work.mode.event.PayResultEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.ChangeOrPayEvent;
import pellarel.com.hdbitvision.ui.activity.WebActivity;
import pellarel.com.hdbitvision.ui.adapter.MyFragmentPagerAdapter;
import pellarel.com.hdbitvision.ui.popup.AgreementPopUtils;
import pellarel.com.hdbitvision.ui.popup.AppSettingPopup;
import pellarel.com.hdbitvision.ui.popup.LoginOutPopup;
import pellarel.com.hdbitvision.ui.view.CircleImageView;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.TimeUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the device and channel set by newInstance in every request it builds.
 */
public class CloudServiceFragment extends BaseFragment {

    /**
     * Device whose service is shown; it is set only by newInstance, and setContent leaves the
     * screen when it is null.
     */
    private EqupInfo mEqupInfo;
    @BindView(R.id.handle)
    LinearLayout mHandle;
    @BindView(R.id.iv_slide)
    ImageView mIvSlide;
    @BindView(R.id.slidingdrawer)
    SlidingDrawer mSlidingdrawer;
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.service_txt)
    TextView mServiceTxt;
    @BindView(R.id.cloud_tab)
    TabLayout mCloudTab;
    @BindView(R.id.cloud_viewpager)
    ViewPager mCloudViewpager;

    @BindView(R.id.cloud_service_title)
    TitleView mCloudServiceTitle;
    @BindView(R.id.device_icon)
    CircleImageView mDeviceIcon;
    @BindView(R.id.service_vip_img)
    ImageView mServiceVipImg;
    @BindView(R.id.service_status)
    TextView mServiceStatus;
    @BindView(R.id.device_name)
    TextView mDeviceName;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.cloud_device_linear)
    RelativeLayout mCloudDeviceLinear;
    /**
     * Read from BitdogInterface in initData and used for the user id of a confirmpay request, so
     * that request relies on initData having run first.
     */
    private UserInfo mUsers;

    private MyFragmentPagerAdapter mAdapter;
    private ClassicsHeader mClassicsHeader;
    private AlertPushFragment mMovePushFragment;
    private List<OrderItem> mOrderItems;
    private AlertPushFragment mAllPushFragment;
    private LoginOutPopup mTipsPop;
    /**
     * End-time string from the last successful 3006 reply; the 3011 success branch reuses it for
     * the status text.
     */
    private String mEndTime;
    /**
     * Activation flag from the last 3006 reply, handed unchanged to both pages.
     */
    private String mIsActive;
    private AppSettingPopup mAgreementPop;
    /**
     * Page list given to the adapter in initView; it stays empty until the first successful 3006
     * reply fills it.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Both maps are reused across refreshes: each 3006 reply overwrites the "wechatdata" (CNY) and
     * "PAYPALdata" (USD) keys before the pages are given the maps.
     */
    private Map<String, List<CouldTypeBean>> mMoveMap = new HashMap<>();
    private Map<String, List<CouldTypeBean>> mAllMap = new HashMap<>();
    /**
     * Tab titles in page order, so the first tab labels the page built from mMoveMap.
     */
    private int[] mTitleId = {R.string.alert_push, R.string.cloud_video};
    /**
     * Stays -1 unless newInstance sets it.
     */
    private int mChannelId = -1;


    /**
     * The arguments bundle is left empty, so the device and channel live only in fields; an
     * instance the system recreates from its no-arg constructor has mEqupInfo null and mChannelId
     * -1.
     */
    public static CloudServiceFragment newInstance(EqupInfo equpInfo, int channelId) {
        Bundle args = new Bundle();
        CloudServiceFragment fragment = new CloudServiceFragment();
        fragment.mEqupInfo = equpInfo;
        fragment.mChannelId = channelId;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mCloudServiceTitle.setTitle(getString(R.string.service));
        mCloudServiceTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back button leaves this screen by popping the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });
        mContent.setOnTouchListener(new View.OnTouchListener() {

            int lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    // Closes the drawer when the finger lifts at or below where it went down: down
                    // at y=400 and up at y=450 gives 400-450=-50, which is below 1, so the drawer
                    // closes; up at y=300 gives 100 and leaves it open.
                    case MotionEvent.ACTION_UP:
                        int i = lastY - (int) event.getRawY();
                        if (i < 1) {
                            mSlidingdrawer.animateClose();
                        }
                }
                // Returning false lets the content view handle the touch as well.
                return false;
            }
        });
        mSlidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                mIvSlide.setImageResource(R.drawable.down);
            }
        });
        mSlidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                mIvSlide.setImageResource(R.drawable.up);
            }
        });
        mSlidingdrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollEnded() {
            }
        });

        mFragments = new ArrayList<>();
        // A clickable view takes the ACTION_DOWN, which is what lets the touch listener above go
        // on to see the ACTION_UP.
        mContent.setClickable(true);
        mCloudViewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new MyFragmentPagerAdapter(mContext, getChildFragmentManager(), mFragments, mTitleId);

        mCloudViewpager.setAdapter(mAdapter);
        mCloudTab.setupWithViewPager(mCloudViewpager);
        // With only two pages, a limit of 2 keeps both pages alive while the user switches tabs.
        mCloudViewpager.setOffscreenPageLimit(2);
        mCloudViewpager.setCurrentItem(0);

        // The cast requires the layout's refresh header to be a ClassicsHeader; the last-update
        // time shown in it is formatted with the pattern from the last_update string.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setTimeFormat(new SimpleDateFormat(getString(R.string.last_update), Locale.getDefault()));
        // A pull clears the cached order list and sends a fresh 3006 request; the reply ends the
        // refresh animation in requestOrderItemEvent.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mOrderItems != null && mOrderItems.size() > 0) {
                mOrderItems.clear();
            }
            initData();
        });

        // Underlines the link text's full current length, from 0 to x.length().
        String x = String.valueOf(mServiceTxt.getText());
        SpannableString s = new SpannableString(x);
        UnderlineSpan span = new UnderlineSpan();
        s.setSpan(span, 0, x.length(), 0);
        mServiceTxt.setText(s);

        mServiceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, WebActivity.class);
                mContext.startActivity(i);
            }
        });
        // Runs last because it may pop the back stack when there is no device.
        setContent();
    }

    @Override
    public void initData() {
        // Also loads the user that a later confirmpay request reads, so every refresh picks up the
        // current user.
        mUsers = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
        showProgressPopup();
        JSONObject jsonObject = new JSONObject();
        try {
            // The channel goes out as a string under "channel", matching the 3007 request;
            // confirmpay instead sends a number under "channelID".
            jsonObject.put("device_id", mEqupInfo.getEqupId());
            jsonObject.put("channel", String.valueOf(mChannelId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BitdogInterface.getInstance().exec(3006, jsonObject.toString(), 1);

        // Dismisses any agreement popup left from an earlier call, so repeated refreshes and
        // post-payment reloads do not stack popups.
        if (mAgreementPop != null && mAgreementPop.isShowing()) {
            mAgreementPop.dismiss();
        }
        mAgreementPop = AgreementPopUtils.createPop(mContext, 503, null, new Runnable() {
            @Override
            public void run() {
                getFragmentManager().popBackStack();
            }
        });
        // createPop may return null, in which case nothing is shown; otherwise showing is posted
        // to mContent so it runs after the view is in the window, and accepting nothing but the
        // close action pops back out of the screen.
        if (mAgreementPop != null) {
            mContent.post(() -> mAgreementPop.showAtLocation(mContent, Gravity.CENTER, 0, 0));
        }
    }

    @Override
    public void changeLanguage() {
        // A language change leaves the screen instead of re-rendering it.
        getFragmentManager().popBackStack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestOrderItemEvent(OrderItemEvent orderItemEvent) {
        if (orderItemEvent == null) {
            return;
        }
        System.out.println("CloudDeviceActivityCloudDeviceActivity===" + orderItemEvent.toString());
        // Only replies to the 3006 request sent by initData are handled; other commands pass
        // through untouched.
        if (orderItemEvent.getCmd() == 3006) {
            dismissProgressPopup();
            if (orderItemEvent.getResultCode() == 0) {

                mRefreshLayout.finishRefresh(500, true);
                mOrderItems = orderItemEvent.getOrderItems();
                mEndTime = orderItemEvent.getmTimeInfo();
                mIsActive = orderItemEvent.getmIsActive();
                // Without an end time the reply stops here, after the refresh has ended, and the
                // maps and pages keep their earlier data.
                if (mEndTime == null) {
                    return;
                }
                // The valid-until date is shown only for devices already marked as using cloud
                // storage.
                if ("1".equals(mEqupInfo.getUseCloudStorage())) {
                    mServiceStatus.setText(String.format(getString(R.string.valid_date), TimeUtils.timedate(mEndTime)));
                }
                List<CouldTypeBean> moveCNYDatas = null;
                List<CouldTypeBean> allCNYDatas = null;
                List<CouldTypeBean> moveUSDDatas = null;
                List<CouldTypeBean> allUSDDatas = null;
                // The first two order items are sorted by type: "1" fills the all lists and "2"
                // fills the move lists. If both items share a type, the second overwrites the
                // first and the other pair stays null; for example, types "1" and "2" give all
                // lists from item 0 and move lists from item 1.
                if (mOrderItems.get(0).getType().equals("1")) {
                    allCNYDatas = mOrderItems.get(0).getCouldTypeCNYList();
                    allUSDDatas = mOrderItems.get(0).getCouldTypeUSDList();
                } else if (mOrderItems.get(0).getType().equals("2")) {
                    moveCNYDatas = mOrderItems.get(0).getCouldTypeCNYList();
                    moveUSDDatas = mOrderItems.get(0).getCouldTypeUSDList();
                }

                if (mOrderItems.get(1).getType().equals("1")) {
                    allCNYDatas = mOrderItems.get(1).getCouldTypeCNYList();
                    allUSDDatas = mOrderItems.get(1).getCouldTypeUSDList();
                } else if (mOrderItems.get(1).getType().equals("2")) {
                    moveCNYDatas = mOrderItems.get(1).getCouldTypeCNYList();
                    moveUSDDatas = mOrderItems.get(1).getCouldTypeUSDList();
                }

                mMoveMap.put("wechatdata", moveCNYDatas);
                mMoveMap.put("PAYPALdata", moveUSDDatas);

                mAllMap.put("wechatdata", allCNYDatas);
                mAllMap.put("PAYPALdata", allUSDDatas);

                // The locale string decides which currency key the pages show: "zh_CN" contains
                // "zh" and selects "wechatdata", while "en_US" selects "PAYPALdata".
                if (String.valueOf(Locale.getDefault()).contains("zh")) {
                    // Pages are created once on the first successful reply and refreshed in place
                    // afterwards.
                    if (mMovePushFragment != null && mAllPushFragment != null) {
                        mMovePushFragment.requestData(mMoveMap, "wechatdata", mIsActive);
                        mAllPushFragment.requestData(mAllMap, "wechatdata", mIsActive);
                    } else {
                        mMovePushFragment = AlertPushFragment.getInstance(mMoveMap, "wechatdata", mIsActive);
                        mAllPushFragment = AlertPushFragment.getInstance(mAllMap, "wechatdata", mIsActive);
                    }
                } else {
                    if (mMovePushFragment != null && mAllPushFragment != null) {
                        mMovePushFragment.requestData(mMoveMap, "PAYPALdata", mIsActive);
                        mAllPushFragment.requestData(mAllMap, "PAYPALdata", mIsActive);
                    } else {
                        mMovePushFragment = AlertPushFragment.getInstance(mMoveMap, "PAYPALdata", mIsActive);
                        mAllPushFragment = AlertPushFragment.getInstance(mAllMap, "PAYPALdata", mIsActive);
                    }
                }
                // Rebuilds the page list in tab order, with the mMoveMap page first, then tells
                // the adapter to reread it.
                mFragments.clear();
                mFragments.add(mMovePushFragment);
                mFragments.add(mAllPushFragment);
                mAdapter.notifyDataSetChanged();
            } else {
                // A failed reply ends the refresh animation as failed after 1000 ms and passes the
                // code to handleError.
                mRefreshLayout.finishRefresh(1000, false);
                handleError(orderItemEvent.getResultCode(), orderItemEvent.getCmd(), orderItemEvent.getErrMsg());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changedEvent(ChangeOrPayEvent changeOrPayEvent) {

        if (changeOrPayEvent == null) {
            return;
        }
        String orderId = changeOrPayEvent.getmOrderID();
        String function = changeOrPayEvent.getmFunction();
        int code = -1;
        // Maps the function string to a branch; any other string leaves code at -1, so no branch
        // runs and the event is ignored.
        switch (function) {
            case "wechatpay":
                code = 0;
                break;
            case "paypalpay":
                code = 1;
                break;
            case "freegiftorder":
                code = 2;
                break;
            case "confirmpay":
                code = 3;
                break;

        }
        switch (code) {
            // Sends the order id to both pages under the key of the chosen payment method, then
            // asks the adapter to redraw.
            case 0:
                mMovePushFragment.changeData("wechatdata", orderId);
                mAllPushFragment.changeData("wechatdata", orderId);
                mAdapter.notifyDataSetChanged();
                break;
            case 1:
                mMovePushFragment.changeData("PAYPALdata", orderId);
                mAllPushFragment.changeData("PAYPALdata", orderId);
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                // Gift orders ask for confirmation first; the 3007 request goes out only from that
                // popup.
                showEditPop(changeOrPayEvent);
                break;
            case 3:
                CouldTypeBean typeBean = changeOrPayEvent.getmTypeBean();
                // CNY confirmations pay through WeChat (3011), all others through PayPal (3010).
                showProgressPopup();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("could_type_bean", typeBean.toJson(typeBean));
                    jsonObject.put("user_id", mUsers.getUserId());
                    jsonObject.put("device_id", mEqupInfo.getEqupId());
                    jsonObject.put("channelID", mChannelId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request carries the serialized type bean, user, device and numeric channel;
                // its reply arrives as a PayResultEvent with the same command number.
                BitdogInterface.getInstance().exec(typeBean.getCurrency().equals("CNY") ? 3011 : 3010, jsonObject.toString(), 2);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payPalEvent(PayResultEvent payResultEvent) {
        System.out.println("payResultEvent = activity" + payResultEvent);
        if (payResultEvent == null) {
            return;
        }
        // The PayPal reply: on success the device is marked as using cloud storage, the status
        // shows the date from the event, and the screen reloads through initData. The codes 30004,
        // 30005 and 30006 show toasts, and any other code is dropped without a message.
        if (payResultEvent.getCmd() == 3010) {
            dismissProgressPopup();
            switch (payResultEvent.getResultCode()) {
                case 0:
                    mEqupInfo.setUseCloudStorage("1");
                    mServiceStatus.setText(String.format(getString(R.string.valid_date),
                            TimeUtils.timedate(payResultEvent.getmTimeInfo())));
                    // When the reply says cloud use is not "1", the inactive image is set and the
                    // date text just written is replaced by the service_state text.
                    if ("1".equals(payResultEvent.getmUseCloud())) {
                        mServiceVipImg.setImageResource(R.drawable.service_vip_on3x);
                    } else {
                        mServiceVipImg.setImageResource(R.drawable.service_vip_off3x);
                        mServiceStatus.setText(getString(R.string.service_state));
                    }
                    initData();
                    ToastUtils.ToastMessage(mContext, getString(R.string.pay_success));
                    break;
                case 30004:
                    ToastUtils.ToastMessage(mContext, getString(R.string.payment_cancle));
                    break;
                case 30005:
                    ToastUtils.ToastMessage(mContext, getString(R.string.order_invalid));
                    break;
                case 30006:
                    if (payResultEvent.getErrMsg() != null) {
                        ToastUtils.ToastMessage(mContext, payResultEvent.getErrMsg());
                    }
                    break;
            }
        } else if (payResultEvent.getCmd() == 3007) {
            // The gift-claim reply; on success the progress popup is not dismissed here but is
            // next dismissed when the 3006 reply triggered by initData arrives.
            if (payResultEvent.getResultCode() == 0) {
                mEqupInfo.setUseCloudStorage("1");
                mServiceStatus.setText(String.format(getString(R.string.valid_date), TimeUtils.timedate(payResultEvent.getmTimeInfo())));
                if ("1".equals(payResultEvent.getmUseCloud())) {
                    mServiceVipImg.setImageResource(R.drawable.service_vip_on3x);
                } else {
                    mServiceVipImg.setImageResource(R.drawable.service_vip_off3x);
                    mServiceStatus.setText(getString(R.string.service_state));
                }
                initData();
                ToastUtils.ToastMessage(mContext, getString(R.string.get_the_success));
            } else {
                dismissProgressPopup();
                handleError(payResultEvent.getResultCode(), payResultEvent.getCmd(), payResultEvent.getErrMsg());
            }

        } else if (payResultEvent.getCmd() == 3011) {
            // The WeChat reply; unlike 3010, any code other than 0, 30004 or 30006 goes to
            // handleError.
            dismissProgressPopup();
            switch (payResultEvent.getResultCode()) {
                case 0:
                    mEqupInfo.setUseCloudStorage("1");
                    initData();
                    ToastUtils.ToastMessage(mContext, getString(R.string.pay_success));
                    // The date comes from mEndTime stored by the previous 3006 reply; the reply to
                    // the initData just sent replaces it, and because cloud storage was just set
                    // to "1" that reply writes the status again.
                    mServiceStatus.setText(String.format(getString(R.string.valid_date), TimeUtils.timedate(mEndTime)));
                    if ("1".equals(payResultEvent.getmUseCloud())) {
                        mServiceVipImg.setImageResource(R.drawable.service_vip_on3x);
                    } else {
                        mServiceVipImg.setImageResource(R.drawable.service_vip_off3x);
                        mServiceStatus.setText(getString(R.string.service_state));
                    }
                    break;
                case 30004:

                    ToastUtils.ToastMessage(mContext, getString(R.string.payment_cancle));
                    break;
                case 30006:
                    if (payResultEvent.getErrMsg() != null) {
                        ToastUtils.ToastMessage(mContext, payResultEvent.getErrMsg());
                    }
                    break;
                default:
                    dismissProgressPopup();
                    handleError(payResultEvent.getResultCode(), payResultEvent.getCmd(), payResultEvent.getErrMsg());
                    break;
            }
        }
    }

    /**
     * Builds a new confirmation popup on each call; the listeners dismiss it through mTipsPop,
     * which always holds the popup built by the latest call.
     */
    private void showEditPop(final ChangeOrPayEvent orderEvent) {
        mTipsPop = (LoginOutPopup) new LoginOutPopup(mContext).createPopup();
        mTipsPop.setContentText(getString(R.string.gift_tips))
                .cancelTextOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mTipsPop.dismiss();
                    }
                }).sureTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming sends the 3007 claim with the device, the type bean's pfe id and the
                // channel as a string; payPalEvent handles the reply.
                mTipsPop.dismiss();
                showProgressPopup();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("device_id", mEqupInfo.getEqupId());
                    jsonObject.put("pfe_id", orderEvent.getmTypeBean().getPfeId());
                    jsonObject.put("channel", String.valueOf(mChannelId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BitdogInterface.getInstance().exec(3007, jsonObject.toString(), 1);
            }
        });
        mTipsPop.showAtLocation(mCloudDeviceLinear, Gravity.CENTER, 0, 0);

    }


    /**
     * Fills the header from mEqupInfo, or leaves the screen when there is no device.
     */
    private void setContent() {
        if (mEqupInfo == null) {
            getFragmentManager().popBackStack();
            return;
        }
        String type = mEqupInfo.getDeviceDetatilTypeName();
        if (type != null) {
            System.out.println("CloudDeviceActivity.setContent==" + mEqupInfo.toString());
            // A type name containing "IPC" gets a camera icon, the fisheye one only for detail
            // type "IPC_5", and the plain device name. Any other type gets the NVR icon and the
            // channel appended; for example, name "Cam" and channel 3 give "Cam " + channel text +
            // "3".
            if (type.contains("IPC")) {
                if ("IPC_5".equals(mEqupInfo.getDeviceDetatilType())) {
                    mDeviceIcon.setImageResource(R.drawable.icon_device_fish_3x);
                } else {
                    mDeviceIcon.setImageResource(R.drawable.icon_device_ipc_3x);
                }
                mDeviceName.setText(mEqupInfo.getDeviceName());
            } else {
                mDeviceIcon.setImageResource(R.drawable.icon_device_nvr_3x);
                mDeviceName.setText(mEqupInfo.getDeviceName() + " " + getString(R.string.channel) + mChannelId);
            }
        }
        // Only "1" counts as subscribed; any other value, including null, shows the inactive image
        // and the service_state text.
        if ("1".equals(mEqupInfo.getUseCloudStorage())) {
            mServiceVipImg.setImageResource(R.drawable.service_vip_on3x);
        } else {
            mServiceVipImg.setImageResource(R.drawable.service_vip_off3x);
            mServiceStatus.setText(getString(R.string.service_state));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloud_service;
    }
}
