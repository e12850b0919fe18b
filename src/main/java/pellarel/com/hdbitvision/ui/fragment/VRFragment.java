/*
 * Hosts a VRView player and a toolbar that closes or reconnects playback, toggles mute, records,
 * takes snapshots, switches stream quality, holds push-to-talk and picks one of several VR display
 * modes. The player reports its selection, stream, volume, recording, talk and error state back
 * through the PageListener callbacks. Most callbacks with a body post their UI update through
 * BitdogInterface.post and recheck isAdded before touching views. Record, snapshot and voice
 * actions first go through checkThePermisson and finish in doPermission, keyed by request codes 1,
 * 2 and 5. mOnPlay holds the player state the toolbar checks before acting, and the static
 * mCurrentTypeNum holds the last VR mode, which is reapplied when the playing selection or stream
 * changes. Credential changes are sent as commands 2036 and 2048, and their outcome arrives
 * through the EventBus subscriber changeDvicePwd.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.DirectInfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.FaceAttrInfo;
import com.fenlenia.lsplat.work.mode.FaceParseInfo;
import com.fenlenia.lsplat.work.mode.ImageInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.player.bean.TVideoFile;
import com.pellarel.player.utils.FileUtil;
import com.player.view.PlayerView;
import com.player.view.ScrollPagePlayerView;
import com.player.view.VRView;

import java.util.Calendar;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.service.SystemEventService;
import pellarel.com.hdbitvision.ui.popup.AccountPopup;
import pellarel.com.hdbitvision.ui.popup.AgreementPopUtils;
import pellarel.com.hdbitvision.ui.popup.AppSettingPopup;
import pellarel.com.hdbitvision.ui.popup.ChangeStreamPopup;
import pellarel.com.hdbitvision.ui.popup.TalkPopup;
import pellarel.com.hdbitvision.utils.ButtonUtils;
import pellarel.com.hdbitvision.utils.SizeUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Receives player events as the view's PageListener. The callbacks for play count, playback times,
 * record and photo results, screen size, favorites and face results have empty bodies, so those
 * events change nothing on this screen.
 */
public class VRFragment extends BaseFragment implements PlayerView.PageListener {

    /**
     * ButterKnife fills the toolbar fields below from R.layout.fragment_vr, so they are null until
     * the view is bound; callbacks that can arrive early check for null or isAdded first.
     */
    @BindView(R.id.play_view_page)
    VRView mPlayViewPage;
    @BindView(R.id.resolution_real)
    TextView mResolutionReal;
    @BindView(R.id.video_real)
    TextView mVideoReal;
    @BindView(R.id.vr_talk)
    TextView mVrTalk;
    @BindView(R.id.mute_real)
    TextView mMuteReal;
    @BindView(R.id.close_real)
    TextView mCloseReal;
    @BindView(R.id.image_real)
    TextView mImageReal;
    @BindView(R.id.btn_linear)
    LinearLayout mBtnLinear;

    /**
     * Mode buttons: onClick maps thang1 to thang6 to modes 1 to 6, top_hung to mode 2, shang1 to
     * 7, shang2 to 8 and wall_hung to 9, and setClickMode swaps their icons to mark the active
     * one.
     */
    @BindView(R.id.thang1)
    ImageView mThang1;
    @BindView(R.id.thang2)
    ImageView mThang2;
    @BindView(R.id.thang3)
    ImageView mThang3;
    @BindView(R.id.thang4)
    ImageView mThang4;
    @BindView(R.id.thang5)
    ImageView mThang5;
    @BindView(R.id.thang6)
    ImageView mThang6;
    @BindView(R.id.top_hung)
    ImageView mTopHung;
    @BindView(R.id.wall_hung)
    ImageView mWallHung;
    @BindView(R.id.shang2)
    ImageView mShang2;
    @BindView(R.id.shang1)
    ImageView mShang1;
    /**
     * Stream quality popup, rebuilt on each showPop call and kept in a field so its own option
     * listeners can dismiss it.
     */
    public ChangeStreamPopup mPopup;
    /**
     * Credential popup; showAccountPop returns early while it is showing, so repeated check errors
     * open only one at a time.
     */
    public AccountPopup mAccountPopup;
    /**
     * Device id captured by showAccountPop and sent by changeDevicePwd; it keeps its last value
     * after the popup closes.
     */
    private String mDeviceId;
    /**
     * Trimmed account and password, read from mAccountPopup just before a credential command is
     * built.
     */
    private String mAccount;
    private String mPwd;
    /**
     * Push-to-talk popup, created on the first touch of the talk button and reused afterwards;
     * talkStatus also shows and hides it.
     */
    private TalkPopup mTalkPopup;
    /**
     * Agreement popup from AgreementPopUtils.createPop; while it comes back non-null, a talk press
     * shows it instead of starting talk.
     */
    private AppSettingPopup mVrAgreementPop;
    /**
     * Last chosen VR mode, 2 by default. Being static, it is shared by each instance of this
     * fragment, so a new instance reapplies the previous mode when playback or stream changes.
     */
    private static int mCurrentTypeNum = 2;

    /**
     * 播放编号
     */
    private int mOnPlay = 0;
    /**
     * Set only by doPermission with request code 5 and never cleared here, so once granted it
     * stays true for this instance.
     */
    private boolean mHasVoicePermiss = false;//语音权限

    /**
     * Builds the fragment with the devices to play. The list goes straight into the field while
     * the arguments bundle stays empty, so the list is not part of the state the framework keeps
     * when it recreates a fragment.
     */
    public static VRFragment newInstance(List<EqupInfo> choosePlayings) {
        Bundle args = new Bundle();
        VRFragment fragment = new VRFragment();
        fragment.mChoosePlayings = choosePlayings;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Devices handed to the player; replaced by changedChoosePlay.
     */
    private List<EqupInfo> mChoosePlayings;
    /**
     * Handler on the looper of the thread that runs initData; it schedules the delayed talk
     * opening and the per-second talk timer.
     */
    private Handler mHandler;
    /**
     * Deferred openTalk, posted when the talk button is pressed again soon after a release;
     * removed on release and whenever talkStatus reports.
     */
    private Runnable mOpenTalkRunnable;
    /**
     * Per-second talk timer made by countTimer. Each countTimer call replaces this reference, so
     * callers remove the old one from mHandler first, otherwise it keeps reposting itself.
     */
    private Runnable mTimerRunnable;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_vr;
    }

    @Override
    public void initView() {
        mPlayViewPage.setPageListener(this);
    }

    @Override
    public void initData() {
        mHandler = new Handler(Looper.myLooper());
        mOpenTalkRunnable = new Runnable() {
            @Override
            public void run() {
                // Rechecked when it runs, because playback may stop during the delay and
                // mPlayViewPage may be gone.
                if(ScrollPagePlayerView.checkPlaying(mOnPlay)&&mPlayViewPage!=null) {
                    mPlayViewPage.openTalk();
                }
            }
        };

        // Push-to-talk: pressing runs the checks and opens talk, releasing closes it. The listener
        // keeps the previous release time to pace quick re-presses.
        mVrTalk.setOnTouchListener(new View.OnTouchListener() {
            float downY = 0f;
            // Time of the previous ACTION_UP, 0 before the first release.
            private long lastUpTime = 0L;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent and grandparent from intercepting the gesture, for example to
                // scroll, so the ACTION_UP that ends talk still reaches this listener.
                mVrTalk.getParent().requestDisallowInterceptTouchEvent(true);
                mVrTalk.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // Created lazily here so it exists before either the DOWN branch or talkStatus
                // tries to show it.
                if (null == mTalkPopup) {
                    mTalkPopup = (TalkPopup) new TalkPopup(getContext()).createPopup();
                }
                KLog.getInstance().d("VRView talk tag log action = %d",event.getAction()).print();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //防止过快点击操作
                        if(!ButtonUtils.longFastDoubleClick(R.id.vr_talk)){
                            // Talk is only offered while the selected player counts as playing;
                            // otherwise the press is ignored with no message.
                            if (ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                                // Any agreement popup from an earlier press is dismissed before a
                                // new one is requested, so two never stack.
                                if (null != mVrAgreementPop && mVrAgreementPop.isShowing()) {
                                    mVrAgreementPop.dismiss();
                                }

                                // A null result from createPop with id 921 is the only path that
                                // continues to talk; a non-null popup is shown instead and this
                                // press ends there.
                                mVrAgreementPop = AgreementPopUtils.createPop(getContext(), 921,null,null);
                                if (null == mVrAgreementPop) {
                                    //首先判断录音权限
                                    checkThePermisson(new String[]{Manifest.permission.RECORD_AUDIO}, 5, getString(R.string.voice_permi));
                                    // mHasVoicePermiss is read right after the request and is set
                                    // only by doPermission with code 5, so the talk steps run only
                                    // once that callback has happened for this instance.
                                    if (mHasVoicePermiss) {
                                        if (null != mTalkPopup && !mTalkPopup.isShowing()) {

                                            // The popup starts at elapsed time 0; countTimer takes
                                            // over the display once talkStatus reports that talk
                                            // is on.
                                            mTalkPopup.showAtLocation(mPlayViewPage, Gravity.CENTER, 0, 0);
                                            mTalkPopup.setTalkImage(R.drawable.voice);
                                            mTalkPopup.setTalkTip(getString(R.string.talk_tip_tx));
                                            mTalkPopup.setTalkTime(FileUtil.formatTime(0));
                                        }

                                        downY = event.getY();
                                        // Drops any deferred open from an earlier press, so at
                                        // most one is pending.
                                        mHandler.removeCallbacks(mOpenTalkRunnable);
                                        // Paces presses that follow a release closely: with the
                                        // previous release 300 ms ago, diff is 300 and openTalk
                                        // runs after 300 ms. A release more than 1000 ms ago, no
                                        // earlier release (lastUpTime 0), or a negative diff from
                                        // a clock change opens talk at once.
                                        long diff = System.currentTimeMillis() - lastUpTime;
                                        if (diff <= 1000 && diff >= 0) {
                                            mHandler.postDelayed(mOpenTalkRunnable, diff);
                                        } else {
                                            mPlayViewPage.openTalk();
                                        }
                                    }
                                } else {
                                    if (null != mPlayViewPage) {
                                        // Queued on the view's message queue, so the popup is
                                        // shown after this touch event has been handled.
                                        mPlayViewPage.post(() -> mVrAgreementPop.showAtLocation(mPlayViewPage, Gravity.CENTER, 0, 0));
                                    }
                                }
                            }
                        }else{
                            ToastUtils.ToastMessage(mContext, getString(R.string.no_fast_click));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Recorded for the next press's pacing check.
                        lastUpTime = System.currentTimeMillis();
                        // Release always tears talk down, even if the press was rejected or talk
                        // never opened, so closeTalk can be called with no talk active.
                        if (null != mTalkPopup && mTalkPopup.isShowing()) {
                            mTalkPopup.dismiss();
                        }
                        mHandler.removeCallbacks(mTimerRunnable);
                        mHandler.removeCallbacks(mOpenTalkRunnable);
                        downY = 0;
                        mPlayViewPage.closeTalk();
                        break;
                }

                // Consuming each event keeps the gesture on this listener; the view's own click
                // handling does not run, and the vr_talk case in onClick is empty anyway.
                return true;
            }
        });
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        if(!isVisibleToUser){
            if(null!=mPlayViewPage){
                mPlayViewPage.closeAll();
            }
        }else{
            if(null!=mPlayViewPage){
                mPlayViewPage.setSmartDevice(0);
            }
        }
    }

    /**
     * A null list is stored but not passed to the player, which keeps showing its previous
     * devices.
     */
    public void changedChoosePlay(List<EqupInfo> list) {
        mChoosePlayings = list;
        if (mChoosePlayings != null)
            mPlayViewPage.setResource(mChoosePlayings);
    }

    @Override
    public void changeLanguage() {
        mResolutionReal.setText(getString(R.string.fluency_tv));
        mVideoReal.setText(getString(R.string.video));
        mVrTalk.setText(getString(R.string.talk_img_tx));
        mMuteReal.setText(getString(R.string.mute));
        mCloseReal.setText(getString(R.string.close));
        mImageReal.setText(getString(R.string.screen));
        if (null != mPlayViewPage) {
            mPlayViewPage.changeLanguage();
        }
    }

    @Override
    public void addClick() {
        // Login is read as the string "true" from BitdogInterface data; any other value, including
        // none, opens login. When logged in, the current player devices are posted on EventBus
        // with target "DeviceListFragment.class" and code 4.
        if ("true".equals(BitdogInterface.getInstance().getData("islogin"))) {
            EventBus.getDefault().post(new MessageEvent<>("DeviceListFragment.class", 4, mPlayViewPage.getPlayerDevices()));
        } else {
            SkipAction.startLoginOrRegisterActivity(mContext);
        }
    }

    @Override
    public void playNum(int num, int total) {
    }

    @Override
    public void playbackAllTime(List<TVideoFile> files) {

    }

    @Override
    public void playbackTime(Calendar c) {

    }

    @Override
    public void record(ImageInfo imageInfo) {

    }

    @Override
    public void takePhoto(ImageInfo imageInfo) {

    }

    @Override
    public void isRecording(boolean b) {
        // Checked before posting, and isAdded is checked again inside the runnable, because the
        // fragment can detach between posting and running. The pressed icon means recording is on.
        if(mVideoReal==null) return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                if (b) {
                    mVideoReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_device_press), null, null);
                } else {
                    mVideoReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_device), null, null);
                }
            }
        }, 3);
    }

    @Override
    public void playScreenSize(int size) {

    }

    @Override
    public void chooseIsPlaying(int onPlay) {
        // Time computing is switched on when mOnPlay is not the default state. mOnPlay has not
        // been updated yet here, so this decision uses the selection from before this callback,
        // and it runs only while the page is showing and the service exists.
        if (isShowing) {
            SystemEventService eventService = getSystemEventService();
            if (null != eventService) {
                if (!ScrollPagePlayerView.checkDefault(mOnPlay)) {
                    eventService.setTimeCompute(true);
                } else {
                    eventService.setTimeCompute(false);
                }
            }
        }

        // When a different player starts playing, the stored VR mode is reapplied so the new
        // selection shows in the same mode.
        if (ScrollPagePlayerView.checkPlaying(onPlay)) {
            if (onPlay != mOnPlay) {
                setClickMode(mCurrentTypeNum);
            }
        }

        // Stored before the isAdded check, so the state stays current even while detached.
        mOnPlay = onPlay;
        if (!isAdded()) return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // A non-default state offers close; the default state turns the same button into
                // single reconnection.
                if (!ScrollPagePlayerView.checkDefault(mOnPlay)) {
                    mCloseReal.setText(getString(R.string.close));
                    mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_close3x), null, null);
                } else {
                    mCloseReal.setText(getString(R.string.single_reconnection));
                    mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_reconnect_3x), null, null);
                }
            }
        }, 3);
    }

    @Override
    public void stream(final int streamType) {
        // Ignored while the page is not showing; otherwise the label and the stored VR mode are
        // both refreshed after a stream change.
        if(!isShowing)return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                stream2SetText(streamType);
                setClickMode(mCurrentTypeNum);
            }
        }, 3);
    }

    @Override
    public void playCheckError(EqupInfo playerInfo, boolean isNeedAccountCheck) {
        if(!isAdded())return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A check error clears the player view when no account check is needed, or asks
                // for device credentials when one is.
                if(isShowing) {
                    if (!isNeedAccountCheck) {
                        closeAll();
                    } else {
                        showAccountPop(playerInfo);
                    }
                }
            }
        }, 3);

    }

    @Override
    public void volume(final boolean opened) {
        // Unlike the other callbacks, nothing is checked before posting; only the runnable checks
        // isAdded before swapping the mute icon.
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(!isAdded())return;
                if (opened) {
                    mMuteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_mute3x), null, null);
                } else {
                    mMuteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_mute_off_3x), null, null);
                }
            }
        }, 3);

    }


    @Override
    public void talkStatus(final boolean isTalk) {
        if(!isAdded())return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Talk on: the pending open and the old timer are removed before countTimer starts
                // a fresh count from 0, so only one timer reposts itself. Talk off: the popup is
                // hidden and both runnables are removed, which stops the count.
                if (isTalk) {
                    mHandler.removeCallbacks(mTimerRunnable);
                    mHandler.removeCallbacks(mOpenTalkRunnable);
                    countTimer();
                    if (null != mTalkPopup) {
                        if (!mTalkPopup.isShowing()) {
                            mTalkPopup.showAtLocation(mPlayViewPage, Gravity.CENTER, 0, 0);
                        }
                    }
                    mTalkPopup.setTalkImage(R.drawable.voice);
                    mTalkPopup.setTalkTip(getString(R.string.talk_tip_tx));
                } else {
                    if (null != mTalkPopup && mTalkPopup.isShowing()) {
                        mTalkPopup.dismiss();
                    }
                    mHandler.removeCallbacks(mTimerRunnable);
                    mHandler.removeCallbacks(mOpenTalkRunnable);
                }
            }
        }, 3);

    }

    @Override
    public void allPlayStatus(final boolean allPlayStatus) {

        // When everything has stopped, mOnPlay is reset to 0 at once, before the isAdded check, so
        // the toolbar checks see no player even while the fragment is detached.
        if (!allPlayStatus) {
            mOnPlay = 0;
        }

        if(!isAdded())return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // Same close or reconnect label choice as in chooseIsPlaying, driven by the
                // overall status instead of mOnPlay.
                if (allPlayStatus) {
                    mCloseReal.setText(getString(R.string.close));
                    mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_close3x), null, null);
                } else {
                    mCloseReal.setText(getString(R.string.single_reconnection));
                    mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_reconnect_3x), null, null);
                }
            }
        }, 3);
    }

    @Override
    public void favoritesStatus(boolean b) {

    }
    @Override
    public void aiFaceAttrResult(FaceAttrInfo info) {

    }

    @Override
    public void aiFaceCoordinateResult(List<FaceParseInfo> info) {

    }

    @Override
    public void doPermission(int requestCode) {
        // The base handling runs first. Code 1 starts the recording asked for by video_real and
        // code 2 the snapshot asked for by image_real, while code 5 only sets the flag the talk
        // press reads.
        super.doPermission(requestCode);

        switch (requestCode) {
            case 1:
                mPlayViewPage.record();
                break;
            case 2:
                mPlayViewPage.takePhoto();
                break;
            case 5:
                mHasVoicePermiss = true;
                break;
            default:
                break;
        }
    }

    /**
     * Clears the player view; used when the page is hidden and on a check error that needs no
     * account check.
     */
    public void closeAll() {
        if (null != mPlayViewPage) {
            mPlayViewPage.clear();
        }
    }


    @OnClick({R.id.close_real, R.id.mute_real, R.id.image_real, R.id.resolution_real, R.id.top_hung, R.id.wall_hung, R.id.thang1, R.id.thang2, R.id.thang3, R.id.thang4, R.id.thang5, R.id.thang6, R.id.shang1, R.id.shang2, R.id.video_real, R.id.vr_talk})
    public void onClick(View view) {
        // Record, snapshot and stream quality do nothing unless mOnPlay counts as playing, while
        // the mode buttons work at any time.
        switch (view.getId()) {
            case R.id.close_real:
                //防止过快点击操作
                if(ButtonUtils.isFastDoubleClick(R.id.close_real)){
                    return;
                }
                // mOnPlay is reset before closePlayChoose so later toolbar checks treat nothing as
                // playing even before the player reports back.
                mOnPlay = 0;
                mPlayViewPage.closePlayChoose();
                break;
            // Talk is driven by the touch listener set in initData, which consumes the events, so
            // nothing happens here.
            case R.id.vr_talk:
                break;

            case R.id.mute_real:
                if(ButtonUtils.isFastDoubleClick(R.id.mute_real)){
                    return;
                }
                mPlayViewPage.volume();
                break;
            case R.id.image_real:
                if (ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                    //防止过快点击操作
                    if(ButtonUtils.isFastDoubleClick(R.id.image_real)){
                        return;
                    }
                    // The snapshot itself runs in doPermission under code 2 once storage
                    // permission is granted, not here.
                    checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2, getString(R.string.write_permi));
                }
                break;
            case R.id.resolution_real:
                if (ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                    showPop();
                }
                break;
            case R.id.top_hung:
                // top_hung and thang2 both select mode 2.
                setClickMode(2);
                break;
            case R.id.wall_hung:
                setClickMode(9);
                break;
            case R.id.thang1:
                setClickMode(1);
                break;
            case R.id.thang2:
                setClickMode(2);
                break;
            case R.id.thang3:
                setClickMode(3);
                break;
            case R.id.thang4:
                setClickMode(4);
                break;
            case R.id.thang5:
                setClickMode(5);
                break;
            case R.id.thang6:
                setClickMode(6);
                break;
            case R.id.shang1:
                setClickMode(7);
                break;
            case R.id.shang2:
                setClickMode(8);
                break;
            case R.id.video_real:
                if (ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                    if(ButtonUtils.isFastDoubleClick(R.id.video_real)){
                        return;
                    }
                    // The recording itself starts in doPermission under code 1 once storage
                    // permission is granted.
                    checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1, getString(R.string.write_permi));
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param clickMode 当前VR模式
     */
    private void setClickMode(int clickMode) {
        // With no player view the call returns before storing the mode, so mCurrentTypeNum keeps
        // its previous value.
        if (mPlayViewPage == null) {
            return;
        }
        // Stored before the switch, so an unknown mode is still remembered but changes no icon and
        // sends nothing to the player.
        mCurrentTypeNum = clickMode;
        // Modes 1 to 6 highlight the matching thang icon and the top_hung icon and pass the same
        // number to vrModeSwitch. Modes 7 to 9 highlight the wall_hung icon instead; 7 and 9 also
        // highlight shang1 and pass 9, while 8 highlights shang2 and passes 8. Each case sets all
        // ten icons, so no highlight from the previous mode is left behind.
        switch (clickMode) {
            case 1:
                mThang1.setImageResource(R.drawable.icon_1_hov3x);
                mThang2.setImageResource(R.drawable.icon_23x);
                mThang3.setImageResource(R.drawable.icon_33x);
                mThang4.setImageResource(R.drawable.icon_43x);
                mThang5.setImageResource(R.drawable.icon_53x);
                mThang6.setImageResource(R.drawable.icon_63x);
                mTopHung.setImageResource(R.drawable.icon_down_hov3x);
                mWallHung.setImageResource(R.drawable.icon_side_nor3x);
                mShang1.setImageResource(R.drawable.icon_23x);
                mShang2.setImageResource(R.drawable.icon_83x);
                mPlayViewPage.vrModeSwitch(1);
                break;
            case 2:
                mThang1.setImageResource(R.drawable.icon_13x);
                mThang2.setImageResource(R.drawable.icon_2_hov3x);
                mThang3.setImageResource(R.drawable.icon_33x);
                mThang4.setImageResource(R.drawable.icon_43x);
                mThang5.setImageResource(R.drawable.icon_53x);
                mThang6.setImageResource(R.drawable.icon_63x);
                mTopHung.setImageResource(R.drawable.icon_down_hov3x);
                mWallHung.setImageResource(R.drawable.icon_side_nor3x);
                mShang1.setImageResource(R.drawable.icon_23x);
                mShang2.setImageResource(R.drawable.icon_83x);
                mPlayViewPage.vrModeSwitch(2);
                break;
            case 3:
                mThang1.setImageResource(R.drawable.icon_13x);
                mThang2.setImageResource(R.drawable.icon_23x);
                mThang3.setImageResource(R.drawable.icon_3_hov3x);
                mThang4.setImageResource(R.drawable.icon_43x);
                mThang5.setImageResource(R.drawable.icon_53x);
                mThang6.setImageResource(R.drawable.icon_63x);
                mTopHung.setImageResource(R.drawable.icon_down_hov3x);
                mWallHung.setImageResource(R.drawable.icon_side_nor3x);
                mShang1.setImageResource(R.drawable.icon_23x);
                mShang2.setImageResource(R.drawable.icon_83x);
                mPlayViewPage.vrModeSwitch(3);
                break;
            case 4:
                mThang1.setImageResource(R.drawable.icon_13x);
                mThang2.setImageResource(R.drawable.icon_23x);
                mThang3.setImageResource(R.drawable.icon_33x);
                mThang4.setImageResource(R.drawable.icon_4_hov3x);
                mThang5.setImageResource(R.drawable.icon_53x);
                mThang6.setImageResource(R.drawable.icon_63x);
                mTopHung.setImageResource(R.drawable.icon_down_hov3x);
                mWallHung.setImageResource(R.drawable.icon_side_nor3x);
                mShang1.setImageResource(R.drawable.icon_23x);
                mShang2.setImageResource(R.drawable.icon_83x);
                mPlayViewPage.vrModeSwitch(4);
                break;
            case 5:
                mThang1.setImageResource(R.drawable.icon_13x);
                mThang2.setImageResource(R.drawable.icon_23x);
                mThang3.setImageResource(R.drawable.icon_33x);
                mThang4.setImageResource(R.drawable.icon_43x);
                mThang5.setImageResource(R.drawable.icon_5_hov3x);
                mThang6.setImageResource(R.drawable.icon_63x);
                mTopHung.setImageResource(R.drawable.icon_down_hov3x);
                mWallHung.setImageResource(R.drawable.icon_side_nor3x);
                mShang1.setImageResource(R.drawable.icon_23x);
                mShang2.setImageResource(R.drawable.icon_83x);
                mPlayViewPage.vrModeSwitch(5);
                break;
            case 6:
                mThang1.setImageResource(R.drawable.icon_13x);
                mThang2.setImageResource(R.drawable.icon_23x);
                mThang3.setImageResource(R.drawable.icon_33x);
                mThang4.setImageResource(R.drawable.icon_43x);
                mThang5.setImageResource(R.drawable.icon_53x);
                mThang6.setImageResource(R.drawable.icon_6_hov3x);
                mTopHung.setImageResource(R.drawable.icon_down_hov3x);
                mWallHung.setImageResource(R.drawable.icon_side_nor3x);
                mShang1.setImageResource(R.drawable.icon_23x);
                mShang2.setImageResource(R.drawable.icon_83x);
                mPlayViewPage.vrModeSwitch(6);
                break;
            case 7:
                mTopHung.setImageResource(R.drawable.icon_down_nor3x);
                mWallHung.setImageResource(R.drawable.icon_side_hov3x);
                mThang1.setImageResource(R.drawable.icon_13x);
                mThang2.setImageResource(R.drawable.icon_23x);
                mThang3.setImageResource(R.drawable.icon_33x);
                mThang4.setImageResource(R.drawable.icon_43x);
                mThang5.setImageResource(R.drawable.icon_53x);
                mThang6.setImageResource(R.drawable.icon_63x);
                mShang1.setImageResource(R.drawable.icon_2_hov3x);
                mShang2.setImageResource(R.drawable.icon_83x);
                mPlayViewPage.vrModeSwitch(9);
                break;
            case 8:
                mShang1.setImageResource(R.drawable.icon_23x);
                mShang2.setImageResource(R.drawable.icon_8_hov3x);
                mTopHung.setImageResource(R.drawable.icon_down_nor3x);
                mWallHung.setImageResource(R.drawable.icon_side_hov3x);
                mThang1.setImageResource(R.drawable.icon_13x);
                mThang2.setImageResource(R.drawable.icon_23x);
                mThang3.setImageResource(R.drawable.icon_33x);
                mThang4.setImageResource(R.drawable.icon_43x);
                mThang5.setImageResource(R.drawable.icon_53x);
                mThang6.setImageResource(R.drawable.icon_63x);
                mShang1.setImageResource(R.drawable.icon_23x);

                mPlayViewPage.vrModeSwitch(8);
                break;
            case 9:
                mTopHung.setImageResource(R.drawable.icon_down_nor3x);
                mWallHung.setImageResource(R.drawable.icon_side_hov3x);
                mThang1.setImageResource(R.drawable.icon_13x);
                mThang2.setImageResource(R.drawable.icon_23x);
                mThang3.setImageResource(R.drawable.icon_33x);
                mThang4.setImageResource(R.drawable.icon_43x);
                mThang5.setImageResource(R.drawable.icon_53x);
                mThang6.setImageResource(R.drawable.icon_63x);
                mShang1.setImageResource(R.drawable.icon_2_hov3x);
                mShang2.setImageResource(R.drawable.icon_83x);

                mPlayViewPage.vrModeSwitch(9);
                break;
            default:
                break;
        }
    }


    /**
     * 弹账号密码密码窗
     *
     * @param device 设备
     */
    private void showAccountPop(EqupInfo device) {
        // Returns while a credential popup is already showing, so repeated errors do not stack
        // popups.
        if (mAccountPopup != null && mAccountPopup.isShowing()) {
            return;
        }
        // Kept for changeDevicePwd, which builds its command from this field rather than from the
        // device.
        mDeviceId = device.getEqupId();
        mAccountPopup = (AccountPopup) new AccountPopup(getContext()).createPopup();
        mAccountPopup.setTitleText(mDeviceId);
        mAccountPopup.setAccount(device.getLocalUser());
        // The account field is enabled only for direct devices.
        mAccountPopup.setAccountEnable(device.isDirect());
        mAccountPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direct devices are reconnected with new credentials through changeDirectDevice;
                // others get their device account and password changed through changeDevicePwd. In
                // the second branch the popup is dismissed even when validation rejects empty
                // input.
                if (device.isDirect()) {//直连
                    mAccountPopup.dismiss();
                    changeDirectDevice(device);
                } else {//设备账号密码
                    changeDevicePwd();
                    mAccountPopup.dismiss();
                }
            }
        });
        if (mAccountPopup != null) {
            if (!mAccountPopup.getPopupWindow().isShowing())
                mAccountPopup.showAtLocation(getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
    }

    public void showPop() {
        // Indices 0, 1 and 2 are the HD, BD and fluency streams, the same mapping that
        // stream2SetText and the option listeners use; the flags go to the popup along with the
        // current label.
        boolean hd = mPlayViewPage.checkStreamAble(0);
        boolean bd = mPlayViewPage.checkStreamAble(1);
        boolean fl = mPlayViewPage.checkStreamAble(2);
        // Popup width is one sixth of the button bar, for example 720 px measured gives 120 px;
        // before the bar is measured its width is 0.
        int width = mBtnLinear.getMeasuredWidth() / 6;
        mPopup = (ChangeStreamPopup) new ChangeStreamPopup(getContext(), width, mResolutionReal.getText().toString(), hd, bd, fl).createPopup();
        // Each option dismisses the popup, updates the label at once, switches the stream and
        // shows a toast; stream() later sets the label again from the reported type.
        mPopup.bdTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                mResolutionReal.setText(getString(R.string.bd_text));
                mPlayViewPage.switchStream(1);
                Toast.makeText(getContext(), R.string.bd_text, Toast.LENGTH_SHORT).show();
            }
        }).fluTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopup.dismiss();
                        mResolutionReal.setText(getString(R.string.fluency_tv));
                        mPlayViewPage.switchStream(2);
                        Toast.makeText(getContext(), R.string.fluency_tv, Toast.LENGTH_SHORT).show();
                    }
                }
        ).hdTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                mResolutionReal.setText(getString(R.string.hd_text));
                mPlayViewPage.switchStream(0);
                Toast.makeText(getContext(), R.string.hd_text, Toast.LENGTH_SHORT).show();
            }
        });
        // Anchored to the resolution button, with a last offset of -45 dp converted to pixels by
        // SizeUtils.
        mPopup.showAtAnchorView(mResolutionReal, 4, 0, 0, SizeUtils.dp2px(-45.0F, mContext));

    }


    private void stream2SetText(int streamType) {
        // Returns if the label is not bound; unknown stream types leave the text unchanged.
        if (null == mResolutionReal) {
            return;
        }
        switch (streamType) {
            case 0:
                mResolutionReal.setText(R.string.hd_text);
                break;
            case 1:
                mResolutionReal.setText(R.string.bd_text);
                break;
            case 2:
                mResolutionReal.setText(R.string.fluency_tv);
                break;
            default:
                break;
        }
    }

    public void changeDevicePwd() {
        // Both values are trimmed, so input of only spaces counts as empty and is rejected with a
        // toast and focus on that field, sending nothing.
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        if (TextUtils.isEmpty(mAccount)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.device_account_null));
            mAccountPopup.getView(R.id.account).requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.psw_null));
            mAccountPopup.getView(R.id.password).requestFocus();
            return;
        }
        // 用户输入的账号密码需转义后再拼入JSON
        Result result = BitdogInterface.getInstance().exec(2036, String.format("{\"device_id\":\"%s\",\"local_user\":%s,\"local_pwd\":%s}", mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd)),1);
        // JSONObject.quote adds the surrounding quotes itself, which is why the format has none
        // around those two fields: an input a"b is written as "a\"b". A result of 0 only means
        // command 2036 was accepted; the progress popup stays until changeDvicePwd gets the
        // outcome.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    public void changeDirectDevice(EqupInfo info) {
        // Unlike changeDevicePwd, empty values are not rejected here. The connection fields come
        // from the device's DirectInfo and old_url from getDeviceConnectServer.
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        final DirectInfo direct = info.createDirectInfo();
        // 用户输入的账号密码需转义后再拼入JSON
        Result result = BitdogInterface.getInstance().exec(2048, String.format("{\"old_url\":\"%s\",\"deviceType\":\"%s\",\"deviceName\":\"%s\",\"ip\":\"%s\",\"port\":\"%s\",\"user\":%s,\"password\":%s,\"channelNumber\":\"%s\"}", info.getDeviceConnectServer(), direct.getDeviceType(), direct.getDeviceName(), direct.getIp(), direct.getPort(), JSONObject.quote(mAccount), JSONObject.quote(mPwd), direct.getChannelNumber()),1);
        // As with 2036, a result of 0 shows the progress popup, and the outcome arrives in
        // changeDvicePwd with command 2048.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    private void countTimer() {
        // Each call starts a new counter at 0 that shows the elapsed time and reposts itself every
        // 1000 ms: the first run shows formatTime(0) at once, and the third shows formatTime(2000)
        // about two seconds later. It stops only when removed from mHandler.
        mTimerRunnable = new Runnable() {
            long timer = 0;

            @Override
            public void run() {
                String time = FileUtil.formatTime(timer);
                if (mTalkPopup != null) {
                    mTalkPopup.setTalkTime(time);
                }
                timer += 1000;
                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.postDelayed(mTimerRunnable, 0);
    }

    @Subscribe
    public void changeDvicePwd(Result result) {
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        if(!isShowing)return;

        KLog.getInstance().e("VRFragment----changeDvicePwd--result--- %s",result).print();
        // Success replays the players after 1500 ms, 1001 is neither treated as success nor passed
        // to handleError, and other codes go to handleError. In each of these cases the progress
        // popup is then dismissed.
        if (result.getCmd() == 2036 || result.getCmd() == 2048) {
            if (result.getExecResult() ==0) {
                // Replays on the main thread 1.5 s later, without blocking the thread that posted
                // the result.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Rechecked because the fragment may detach during the 1500 ms wait.
                    if (!isAdded() || mPlayViewPage == null) return;
                    mPlayViewPage.playAll();
                    ToastUtils.ToastMessage(getActivity(), getString(R.string.action_success));
                }, 1500);
            }  else if(1001!=result.getExecResult()){
                handleError(result.getExecResult(),result.getCmd(),result.getObj());
            }
            dismissProgressPopup();
        }
    }


}
