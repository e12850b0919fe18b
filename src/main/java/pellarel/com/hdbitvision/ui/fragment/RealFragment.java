/*
 * Drives a live-preview page: a ScrollPagePlayerView grid of device streams plus a toolbar for
 * stream quality, grid size, recording, snapshots, mute, favorites, push-to-talk, pan-tilt buttons
 * and closing or reconnecting cells. Toolbar clicks call into the player view, and the player view
 * reports its state back through the overridden listener callbacks, which post view updates
 * through BitdogInterface. Snapshot, recording and talk first go through checkThePermisson, and
 * doPermission starts the recording or snapshot and records the voice grant that talk presses
 * check. When a cell fails its account check, an account popup builds a JSON request for one of
 * several numbered commands, and the EventBus Result subscriber reports the outcome and replays
 * the grid. mOnPlay holds the last cell state the player view reported and gates snapshot,
 * recording, stream choice and talk.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.DirectInfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.FaceAttrInfo;
import com.fenlenia.lsplat.work.mode.FaceParseInfo;
import com.fenlenia.lsplat.work.mode.ImageInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.player.bean.LoginResult;
import com.pellarel.player.bean.TVideoFile;
import com.pellarel.player.utils.FileUtil;
import com.player.view.PlayerView;
import com.player.view.ScrollPagePlayerView;

import java.util.Calendar;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.service.SystemEventService;
import pellarel.com.hdbitvision.ui.popup.AccountPopup;
import pellarel.com.hdbitvision.ui.popup.ChangeScreenPopup;
import pellarel.com.hdbitvision.ui.popup.ChangeStreamPopup;
import pellarel.com.hdbitvision.ui.popup.TalkPopup;
import pellarel.com.hdbitvision.utils.ButtonUtils;
import pellarel.com.hdbitvision.utils.SizeUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RealFragment extends BaseFragment implements PlayerView.PageListener, ScrollPagePlayerView.ScreenDoubleListener, View.OnTouchListener {
    /**
     * Request codes handed to checkThePermisson and dispatched in doPermission; this class passes
     * VIDEO_PREW, SCREEN_PREW and VOICE_PREW, and doPermission has no branch for IMAGE_PREW or
     * CAMERA_PREW.
     */
    public static final int VIDEO_PREW = 1;
    public static final int SCREEN_PREW = 2;
    public static final int IMAGE_PREW = 3;
    public static final int CAMERA_PREW = 4;
    public static final int VOICE_PREW = 5;

    @BindView(R.id.resolution_real)
    TextView mResolutionReal;
    @BindView(R.id.video_real)
    TextView mVideoReal;
    @BindView(R.id.ptz_real)
    TextView mPtzReal;
    @BindView(R.id.mute_real)
    TextView mMuteReal;
    @BindView(R.id.favorite_real)
    TextView mFavoriteReal;
    @BindView(R.id.close_real)
    TextView mCloseReal;
    @BindView(R.id.close_all_real)
    TextView mCloseAllReal;
    @BindView(R.id.image_real)
    TextView mImageReal;
    @BindView(R.id.talk_real)
    TextView mTalkReal;
    @BindView(R.id.screen_real)
    TextView mScreenReal;
    @BindView(R.id.play_view_page)
    ScrollPagePlayerView mPlayViewPage;
    @BindView(R.id.my_scroll)
    LinearLayout mMyScroll;
    @BindView(R.id.utc_add_land)
    ImageView mUtcAddLand;
    @BindView(R.id.utc_less_land)
    ImageView mUtcLessLand;
    @BindView(R.id.utc_up_img_land)
    ImageView mUtcUpImgLand;
    @BindView(R.id.utc_down_img_land)
    ImageView mUtcDownImgLand;
    @BindView(R.id.utc_left_img_land)
    ImageView mUtcLeftImgLand;
    @BindView(R.id.utc_right_img_land)
    ImageView mUtcRightImgLand;
    @BindView(R.id.utc_ok_tx_land)
    TextView mUtcOkTxLand;
    @BindView(R.id.utc_ll_land)
    RelativeLayout mUtcLlLand;

    /**
     * Devices for the grid; newInstance and changedChoosePlay set it, and only changedChoosePlay
     * pushes it into the player view.
     */
    public List<EqupInfo> mChoosePlaying;
    /**
     * Last cell state from chooseIsPlaying, tested with ScrollPagePlayerView.checkPlaying and
     * checkDefault; 0 until the first callback.
     */
    private int mOnPlay = 0;
    /**
     * Set by addClick so the visibility change that follows neither closes the grid nor restarts
     * it; cleared when the page becomes visible again.
     */
    private boolean mIsAddClick = false;
    /**
     * Created in initData on the looper of the calling thread; it holds the delayed talk-open task
     * and the talk timer, so both must be removed through it.
     */
    private Handler mHandler;
    private Runnable mOpenTalkRunnable;
    private Runnable mTimerRunnable;
    /**
     * Only doPermission sets this, after the record-audio request; nothing in this class sets it
     * back to false.
     */
    private boolean mHasVoicePermiss = false;
    /**
     * Gate for the favorites button, checked together with the login flag in favoritesShow.
     */
    private boolean mNeedFavoritesView = false;

    /**
     * The device list is stored on the instance field, not in the arguments Bundle, which stays
     * empty.
     */
    public static RealFragment newInstance(List<EqupInfo> choosePlaying) {
        Bundle args = new Bundle();
        RealFragment fragment = new RealFragment();
        fragment.mChoosePlaying = choosePlaying;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_real;
    }

    @Override
    public void initView() {
        // Registers this fragment for the player view's page callbacks, which update the toolbar.
        mPlayViewPage.setPageListener(this);
        // Favorites are allowed by default; favoritesShow still requires the login flag.
        setNeedFavoritesView(true);
    }

    @Override
    public void initData() {
        // Starts with four cells; screenTextNum(4) sets the grid side to 2.
        screenTextNum(4);
        mHandler = new Handler(Looper.myLooper());
        // Checks the cell state again when it runs, because the open may be delayed by up to a
        // second and the cell may stop in between.
        mOpenTalkRunnable = () -> {
            if (ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                if (mPlayViewPage != null) mPlayViewPage.openTalk();
            }
        };

        mTalkReal.setOnTouchListener(new View.OnTouchListener() {
            // downY and lastUpTime live with this listener; lastUpTime spaces a new talk from the
            // previous release.
            float downY = 0;
            private long lastUpTime = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops the parent and grandparent containers from taking over the gesture, so a
                // hold is not turned into a scroll before the release arrives.
                mTalkReal.getParent().requestDisallowInterceptTouchEvent(true);
                mTalkReal.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // Popup created on the first touch and reused afterwards.
                if (mTalkPopup == null) mTalkPopup = (TalkPopup) new TalkPopup(getContext()).createPopup();
                KLog.getInstance().d("VRView talk tag log action = %d", motionEvent.getAction()).print();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Rejects presses too soon after the previous one with a toast; returning
                        // true still consumes the event.
                        if (ButtonUtils.longFastDoubleClick(R.id.talk_real)) {
                            ToastUtils.ToastMessage(mContext, getString(R.string.no_fast_click));
                            return true;
                        }
                        // Without a playing cell the press does nothing, but the release below
                        // still runs closeTalk.
                        if (ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                            // mHasVoicePermiss is read right after this call; it turns true only
                            // through doPermission with VOICE_PREW.
                            checkThePermisson(new String[]{Manifest.permission.RECORD_AUDIO}, VOICE_PREW, getString(R.string.voice_permi));
                            if (mHasVoicePermiss) {
                                if (mTalkPopup != null && !mTalkPopup.isShowing()) {
                                    mTalkPopup.showAtLocation(mPlayViewPage, Gravity.CENTER, 0, 0);
                                    mTalkPopup.setTalkImage(R.drawable.voice);
                                    mTalkPopup.setTalkTip(getString(R.string.talk_tip_tx));
                                    mTalkPopup.setTalkTime(FileUtil.formatTime(0));
                                }
                                downY = motionEvent.getY();
                                mHandler.removeCallbacks(mOpenTalkRunnable);
                                // Time since the last release. Example: a release 400 ms ago gives
                                // intervalTime 400, so the open is posted 400 ms later; a gap over
                                // 1000 ms, or a negative one after the clock moves back, opens at
                                // once.
                                long intervalTime = System.currentTimeMillis() - lastUpTime;
                                // Within a second of the last release, delay opening the talk by the elapsed time
                                if (intervalTime > 1000 || intervalTime < 0) {
                                    mPlayViewPage.openTalk();
                                } else {
                                    mHandler.postDelayed(mOpenTalkRunnable, intervalTime);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Remembered for the spacing check on the next press.
                        lastUpTime = System.currentTimeMillis();
                        if (mTalkPopup != null) mTalkPopup.dismiss();
                        // Stops the talk timer and cancels a pending open, so a quick tap does not
                        // start talking after the finger is up.
                        mHandler.removeCallbacks(mTimerRunnable);
                        mHandler.removeCallbacks(mOpenTalkRunnable);
                        downY = 0;
                        mPlayViewPage.closeTalk();
                        break;
                    default:
                        break;
                }
                // Every event is consumed so the button keeps receiving the whole gesture.
                return true;
            }
        });
    }

    /**
     * Replaces the device list and reloads the grid; a null list is stored but not passed on.
     */
    public void changedChoosePlay(List<EqupInfo> choosePlaying) {
        mChoosePlaying = choosePlaying;
        if (mChoosePlaying != null) mPlayViewPage.setResource(mChoosePlaying);
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible resets the player view with setSmartDevice(0) and replays all cells
            // 300 ms later, unless mIsAddClick is set.
            if (mPlayViewPage != null && !mIsAddClick) {
                mPlayViewPage.setSmartDevice(0);
                // The view may be gone by then, when the page is replaced at once.
                mPlayViewPage.postDelayed(() -> {
                    if (mPlayViewPage != null) mPlayViewPage.playAll();
                }, 300);
            }
            // The flag covers one hide-and-show cycle only.
            if (mIsAddClick) mIsAddClick = false;
            // Re-evaluates the favorites button each time the page is shown, since the login flag
            // may have changed.
            favoritesShow();
        } else {
            // Hiding the page closes the grid through closeAll, except after addClick.
            if (mPlayViewPage != null && !mIsAddClick) mPlayViewPage.closeAll();
        }
    }

    @OnClick({R.id.close_real, R.id.ptz_real, R.id.screen_real, R.id.video_real, R.id.image_real, R.id.mute_real, R.id.resolution_real, R.id.close_all_real, R.id.favorite_real})
    public void onClick(View view) {
        // Close, close-all, mute and pan-tilt are guarded by the fast-double-click check; snapshot
        // and recording also need a playing cell and the storage permission, and the capture
        // itself runs later in doPermission.
        switch (view.getId()) {
            case R.id.close_real: // 关闭
                if (ButtonUtils.isFastDoubleClick(R.id.close_real)) return;
                mPlayViewPage.closePlayChoose();
                break;
            case R.id.close_all_real: // 关闭全部
                if (ButtonUtils.isFastDoubleClick(R.id.close_all_real)) return;
                mPlayViewPage.allPlayClose();
                break;
            case R.id.favorite_real:
                if (mPlayViewPage != null) mPlayViewPage.chooseFavoritesAction();
                break;
            case R.id.image_real: // 拍照
                if (ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                    if (ButtonUtils.isFastDoubleClick(R.id.image_real)) return;
                    // Snapshot uses SCREEN_PREW, so doPermission answers with takePhoto.
                    checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SCREEN_PREW, getString(R.string.write_permi));
                }
                break;
            case R.id.video_real: // 录像
                if (ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                    if (ButtonUtils.isFastDoubleClick(R.id.video_real)) return;
                    // Recording uses VIDEO_PREW, answered by record in doPermission.
                    checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, VIDEO_PREW, getString(R.string.write_permi));
                }
                break;
            case R.id.mute_real: // 静音
                if (ButtonUtils.isFastDoubleClick(R.id.mute_real)) return;
                mPlayViewPage.volume();
                break;
            case R.id.resolution_real:
                // 仅在有画面播放时弹出码流选择
                if (ScrollPagePlayerView.checkPlaying(mOnPlay)) showPop();
                break;
            case R.id.screen_real: // 画面
                // Opens the grid-size popup with no playing check.
                showScreenPop();
                break;
            case R.id.ptz_real:
                // 切换云台控制面板的显示
                if (ButtonUtils.isFastDoubleClick(R.id.ptz_real))
                    return;
                if (mUtcLlLand.getVisibility() != View.VISIBLE)
                    mUtcLlLand.setVisibility(View.VISIBLE);
                else mUtcLlLand.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @OnTouch({R.id.utc_add_land, R.id.utc_less_land, R.id.utc_up_img_land, R.id.utc_down_img_land, R.id.utc_left_img_land, R.id.utc_right_img_land, R.id.utc_ok_tx_land})
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each pan-tilt button forwards its own code and the raw event to utcControl: add 0, less
        // 1, up 2, down 3, left 4, right 5, ok 6; the view receives every touch event, so it sees
        // both press and release.
        switch (view.getId()) {
            case R.id.utc_add_land:
                if (mPlayViewPage != null) mPlayViewPage.utcControl(0, event);
                break;
            case R.id.utc_down_img_land:
                if (mPlayViewPage != null) mPlayViewPage.utcControl(3, event);
                break;
            case R.id.utc_left_img_land:
                if (mPlayViewPage != null) mPlayViewPage.utcControl(4, event);
                break;
            case R.id.utc_less_land:
                if (mPlayViewPage != null) mPlayViewPage.utcControl(1, event);
                break;
            case R.id.utc_ok_tx_land:
                if (mPlayViewPage != null) mPlayViewPage.utcControl(6, event);
                break;
            case R.id.utc_right_img_land:
                if (mPlayViewPage != null) mPlayViewPage.utcControl(5, event);
                break;
            case R.id.utc_up_img_land:
                if (mPlayViewPage != null) mPlayViewPage.utcControl(2, event);
                break;
            default:
                break;
        }
        // Consumes all touches on these buttons, so they fire no click.
        return true;
    }

    // 滚动播放器控件
    public ScrollPagePlayerView getScrollPagePlayView() {
        return mPlayViewPage;
    }

    /**
     * Receives, on the main thread, the results of the password commands sent by changeDevicePwd
     * (2036), changeDirectDevice (2048) and changeSNLocaleDevicePwd (2054, then 2039); results
     * with other command codes are ignored and leave the progress popup up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDvicePwd(Result result) {
        // A null event only closes the progress popup.
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        if (result.getCmd() == 2036 || result.getCmd() == 2048 || result.getCmd() == 2054 || result.getCmd() == 2039) {
            KLog.getInstance().e("PreviewFragment----changeDvicePwd--result--- %s", result).print();
            // On success, and only while showing, it replays all cells after 1500 ms.
            if (result.getExecResult() == 0) {
                if (isShowing) {
                    mPlayViewPage.postDelayed(() -> {
                        if (isShowing && mPlayViewPage != null) mPlayViewPage.playAll();
                    }, 1500);
                    ToastUtils.ToastMessage(getActivity(), getString(R.string.action_success));
                }
            } else {
                // An exec result of 1001 ends silently; other failures go to handleError, but only
                // while the page is showing. The progress popup closes in every branch that
                // reaches the end.
                if (1001 != result.getExecResult()) {
                    if (isShowing)
                        handleError(result.getExecResult(), result.getCmd(), result.getObj());
                }
            }
            dismissProgressPopup();
        }
    }

    /**
     * Subscribed without a thread mode, so EventBus calls it on the posting thread; the favorites
     * check is therefore posted rather than run here.
     */
    @Subscribe
    public void loginEvent(LoginResult loginResult) {
        if (loginResult != null) BitdogInterface.getInstance().post(this::favoritesShow, 3);
    }

    /**
     * Popups are kept in fields so their listeners and later calls can reach them; mAccount and
     * mPwd hold the last trimmed input.
     */
    public AccountPopup mAccountPopup;
    private String mDeviceId;
    private String mAccount;
    private String mPwd;
    private ChangeStreamPopup mPopup;
    private ChangeScreenPopup mScreenPopup;
    private TalkPopup mTalkPopup;

    /**
     * Interface callbacks this page leaves empty.
     */
    @Override
    public void aiFaceAttrResult(FaceAttrInfo faceAttrInfo) {}

    @Override
    public void aiFaceCoordinateResult(List<FaceParseInfo> faceParseInfos) {}

    @Override
    public void record(ImageInfo imageInfo) {
    }

    @Override
    public void takePhoto(ImageInfo imageInfo) {
    }

    /**
     * Sets the add flag, then posts a MessageEvent to the device list with code 1 and the devices
     * now in the grid; the flag makes onVisibleToUser skip the close and replay around it.
     */
    @Override
    public void addClick() {
        mIsAddClick = true;
        EventBus.getDefault().post(new MessageEvent("DeviceListFragment.class",
                1, mPlayViewPage.getPlayerDevices()));
    }

    /**
     * Stores the state at once so the checks in onClick see it, then updates the close button on a
     * posted task; isAdded is checked again inside because the fragment may detach before the task
     * runs. With checkDefault true the button becomes single reconnect, otherwise close.
     */
    @Override
    public void chooseIsPlaying(int onPlay) {
        if (!isAdded()) return;
        mOnPlay = onPlay;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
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

    /**
     * Shows the pressed record icon while isRecord is true and the normal one otherwise.
     */
    @Override
    public void isRecording(boolean isRecord) {
        if (!isAdded()) return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                if (isRecord)
                    mVideoReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_device_press), null, null);
                else
                    mVideoReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_device), null, null);
            }
        }, 3);
    }

    @Override
    public void playbackTime(Calendar selectTime) {
    }

    @Override
    public void playbackAllTime(List<TVideoFile> videoFiles) {
    }

    @Override
    public void playNum(int num, int getNum) {
    }

    /**
     * While the page is showing, turns the system event service's time counting on when
     * allScreenHasPlay is true and off otherwise; the close-all button then reads close-all or
     * reconnect to match.
     */
    @Override
    public void allPlayStatus(boolean allScreenHasPlay) {
        if (isShowing) {
            SystemEventService systemEventService = getSystemEventService();
            if (systemEventService != null) {
                if (allScreenHasPlay) {
                    systemEventService.setTimeCompute(true);
                } else {
                    systemEventService.setTimeCompute(false);
                }
            }
        }
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mCloseAllReal == null) return;
                if (allScreenHasPlay) {
                    mCloseAllReal.setText(getString(R.string.close_all));
                    mCloseAllReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_close_all3x), null, null);
                } else {
                    mCloseAllReal.setText(getString(R.string.reconnection));
                    mCloseAllReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_recon_all3x), null, null);
                }
            }
        }, 3);
    }

    /**
     * Receives the grid side and converts it to a cell count for screenTextNum. Example: spanCount
     * 3 gives 9, the nine-cell label and setScreenNumber(3). A single cell asks for stream 0;
     * larger grids pass -1.
     */
    @Override
    public void playScreenSize(int spanCount) {
        screenTextNum(spanCount * spanCount);
        if (spanCount == 1) {
            mPlayViewPage.switchStream(0);
        } else {
            mPlayViewPage.switchStream(-1);
        }
    }

    /**
     * Updates the quality label from the stream code on a posted task.
     */
    @Override
    public void stream(int stream2) {
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                stream2SetText(stream2);
            }
        }, 3);
    }

    /**
     * With checkAccountResult false the grid is cleared and replayed; with true the account popup
     * opens for the device. Nothing happens while the page is hidden.
     */
    @Override
    public void playCheckError(EqupInfo device, boolean checkAccountResult) {
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isShowing) {
                    if (!checkAccountResult) {
                        showProgressPopup();
                        closeAll();
                        // Waits 2000 ms inside this posted task before closing the progress popup
                        // and replaying; the sleep blocks whichever thread runs the task.
                        BitdogInterface.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dismissProgressPopup();
                                if (mPlayViewPage != null) mPlayViewPage.playAll();
                            }
                        }, 1);
                    } else {
                        showAccountPop(device);
                    }
                }
            }
        }, 3);
    }

    /**
     * Swaps the mute icon; the label is not changed.
     */
    @Override
    public void volume(boolean isOpenVolume) {
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                if (mMuteReal == null) return;
                if (isOpenVolume)
                    mMuteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_mute3x), null, null);
                else
                    mMuteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_mute_off_3x), null, null);
            }
        }, 3);
    }

    /**
     * Reloads the toolbar labels with fixed defaults, so the quality label reads fluency and the
     * close buttons read close until the next state callbacks change them; the grid-size label is
     * not reset here.
     */
    @Override
    public void changeLanguage() {
        mResolutionReal.setText(getString(R.string.fluency_tv));
        mVideoReal.setText(getString(R.string.video));
        mPtzReal.setText(getString(R.string.ptz));
        mMuteReal.setText(getString(R.string.mute));
        mFavoriteReal.setText(getString(R.string.favorite));
        mCloseReal.setText(getString(R.string.close));
        mCloseAllReal.setText(getString(R.string.close_all));
        mImageReal.setText(getString(R.string.screen));
        mTalkReal.setText(getString(R.string.talk_img_tx));
        if (mPlayViewPage != null) mPlayViewPage.changeLanguage();
    }

    /**
     * Switches to stream 0, the same choice playScreenSize makes for a single cell.
     */
    @Override
    public void singleScrollScreen() {
        mPlayViewPage.switchStream(0);
    }

    /**
     * Opens at most one account popup. The account field is enabled only for direct devices;
     * confirming routes direct devices to changeDirectDevice, SN-local devices to
     * changeSNLocaleDevicePwd and all others to changeDevicePwd.
     */
    private void showAccountPop(EqupInfo equ) {
        if (mAccountPopup != null && mAccountPopup.isShowing())
            return;
        // Kept for the JSON built by changeDevicePwd and changeSNLocaleDevicePwd.
        mDeviceId = equ.getEqupId();
        mAccountPopup = (AccountPopup) new AccountPopup(getContext()).createPopup();
        mAccountPopup.setTitleText(equ.getEqupId());
        mAccountPopup.setAccount(equ.getLocalUser());
        mAccountPopup.setAccountEnable(equ.isDirect());

        mAccountPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccountPopup.dismiss();
                if (equ.isDirect()) {
                    mAccountPopup.dismiss();
                    changeDirectDevice(equ);
                } else {
                    if (equ.checkIsSNLocaleDevice()) {
                        changeSNLocaleDevicePwd();
                    } else {
                        changeDevicePwd();
                    }
                    mAccountPopup.dismiss();
                }
            }
        });

        // Shown centered over the root view only if not already showing.
        if (mAccountPopup != null && !mAccountPopup.getPopupWindow().isShowing()) {
            mAccountPopup.showAtLocation(mPlayViewPage.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 码流设置
     */
    public void showPop() {
        /**
         * 显示设置窗口
         */
        // 判断各码流是否可用，不可用的码流在弹窗中置灰
        boolean hdIsTrue = mPlayViewPage.checkStreamAble(0);
        // Indices 1 and 2 are read the same way as index 0; the three flags go to the popup with
        // the current label text.
        boolean ldIsTrue = mPlayViewPage.checkStreamAble(1);
        boolean bdIsTrue = mPlayViewPage.checkStreamAble(2);
        // Popup cell width is a ninth of the toolbar's measured width, so 1080 px gives 120 px;
        // before layout the width is 0.
        int l = mMyScroll.getMeasuredWidth() / 9;
        mPopup = (ChangeStreamPopup) new ChangeStreamPopup(getContext(), l, mResolutionReal.getText().toString(), hdIsTrue, ldIsTrue, bdIsTrue).createPopup();
        // Each choice sets the label, switches the stream and shows a toast: standard to 1,
        // fluency to 2, high to 0, the same codes stream2SetText maps back.
        mPopup.bdTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopup.dismiss();
                mResolutionReal.setText(getString(R.string.bd_text));
                mPlayViewPage.switchStream(1);
                Toast.makeText(getContext(), R.string.bd_text, Toast.LENGTH_SHORT).show();
            }
        }).fluTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopup.dismiss();
                mResolutionReal.setText(getString(R.string.fluency_tv));
                mPlayViewPage.switchStream(2);
                Toast.makeText(getContext(), R.string.fluency_tv, Toast.LENGTH_SHORT).show();
            }
        }).hdTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopup.dismiss();
                mResolutionReal.setText(getString(R.string.hd_text));
                mPlayViewPage.switchStream(0);
                Toast.makeText(getContext(), R.string.hd_text, Toast.LENGTH_SHORT).show();
            }
        });
        // Anchored to the quality button and shifted up by 45 dp.
        mPopup.showAtAnchorView(mResolutionReal, 4, 0, 0, SizeUtils.dp2px(-45.0f, mContext));
    }

    /**
     * 画面
     */
    public void showScreenPop() {
        // Uses the same ninth of the toolbar width as showPop.
        int l = mMyScroll.getMeasuredWidth() / 9;
        mScreenPopup = (ChangeScreenPopup) new ChangeScreenPopup(getContext(), l, mResolutionReal.getText().toString()).createPopup();
        // Each choice passes a cell count of 1, 4, 9 or 16 to screenTextNum.
        mScreenPopup.oneTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScreenPopup.dismiss();
                screenTextNum(1);
            }
        }).fourTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScreenPopup.dismiss();
                screenTextNum(4);
            }
        }).nineTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScreenPopup.dismiss();
                screenTextNum(9);
            }
        }).sixTeenTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScreenPopup.dismiss();
                screenTextNum(16);
            }
        });
        mScreenPopup.showAtAnchorView(mScreenReal, 4, 0, 0, SizeUtils.dp2px(-45.0f, mContext));
    }

    /**
     * The request code picks the action: recording, snapshot, or marking the voice grant for the
     * next talk press.
     */
    @Override
    public void doPermission(int type) {
        super.doPermission(type);
        switch (type) {
            case VIDEO_PREW:
                mPlayViewPage.record();
                break;
            case SCREEN_PREW:
                mPlayViewPage.takePhoto();
                break;
            case VOICE_PREW:
                mHasVoicePermiss = true;
                break;
            default:
                break;
        }
    }

    public void setNeedFavoritesView(boolean needFavoritesView) {
        mNeedFavoritesView = needFavoritesView;
    }

    /**
     * Maps 0, 1 and 2 to the high, standard and fluency labels. Any other code, such as -1, shows
     * fluency when stream 2 is available and standard otherwise.
     */
    private void stream2SetText(int stream) {
        if (mResolutionReal == null) return;
        switch (stream) {
            case 0:
                mResolutionReal.setText(R.string.hd_text); // 高清
                break;
            case 1:
                mResolutionReal.setText(R.string.bd_text); // 标清
                break;
            case 2:
                mResolutionReal.setText(R.string.fluency_tv); // 低清
                break;
            default:
                if (mPlayViewPage.checkStreamAble(2)) {
                    mResolutionReal.setText(R.string.fluency_tv); // 低清
                } else {
                    mResolutionReal.setText(R.string.bd_text); // 标清
                }
                break;
        }
    }

    /*
     *画面
     * */
    public void screenTextNum(int allNum) {
        // Takes a cell count and passes the grid side to the player view: 1 to 1, 4 to 2, 9 to 3,
        // 16 to 4. Other counts change nothing.
        switch (allNum) {
            case 1:
                mScreenReal.setText(R.string.one_s);
                mPlayViewPage.setScreenNumber(1);
                break;
            case 4:
                mScreenReal.setText(R.string.four_s);
                mPlayViewPage.setScreenNumber(2);
                break;
            case 9:
                mScreenReal.setText(R.string.nine_s);
                mPlayViewPage.setScreenNumber(3);
                break;
            case 16:
                mScreenReal.setText(R.string.sixteen_s);
                mPlayViewPage.setScreenNumber(4);
                break;
            default:
                break;
        }
    }

    /**
     * 修改设备密码
     */
    public void changeDevicePwd() {
        // Both fields are trimmed; an empty one shows a toast, focuses its input and sends
        // nothing.
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        if (TextUtils.isEmpty(mAccount)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.device_account_null));
            mAccountPopup.getView(R.id.account).requestFocus();
            return;
        } else if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.psw_null));
            mAccountPopup.getView(R.id.password).requestFocus();
            return;
        } else {
            // JSONObject.quote adds the quotes and escapes account and password, so a password a"b
            // is sent as "a\"b"; the device id is inserted as is.
            String data = String.format("{\"device_id\":\"%s\",\"local_user\":%s,\"local_pwd\":%s}", mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd));
            // Command 2036; the progress popup opens only when exec returns result 0, and the
            // Result subscriber closes it.
            Result result = BitdogInterface.getInstance().exec(2036, data, 1);
            if (result.getExecResult() == 0) {
                showProgressPopup();
            }
        }
    }

    /**
     * Sends without checking for empty fields. Connection details come from the device's
     * DirectInfo, with port and channel sent as JSON strings and old_url taken from
     * getDeviceConnectServer.
     */
    public void changeDirectDevice(EqupInfo equipmentInfo) {
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        DirectInfo directInfo = equipmentInfo.createDirectInfo();
        String data = String.format("{\"old_url\":\"%s\",\"deviceType\":\"%s\",\"deviceName\":\"%s\",\"ip\":\"%s\",\"port\":\"%s\",\"user\":%s,\"password\":%s,\"channelNumber\":\"%s\"}",
                equipmentInfo.getDeviceConnectServer(), directInfo.getDeviceType(), directInfo.getDeviceName(),
                directInfo.getIp(), directInfo.getPort(), JSONObject.quote(mAccount), JSONObject.quote(mPwd), directInfo.getChannelNumber());
        Result result = BitdogInterface.getInstance().exec(2048, data, 1);
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * Tries command 2054 with valid and save set to 0; a null or failed result retries with 2039
     * without those fields. Either success shows the progress popup for the subscriber to close.
     */
    public void changeSNLocaleDevicePwd() {
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        if (TextUtils.isEmpty(mAccount)) {
            ToastUtils.ToastMessage(getActivity(), getString(R.string.device_account_null));
            mAccountPopup.getView(R.id.account).requestFocus();
            return;
        } else if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.ToastMessage(getActivity(), getString(R.string.psw_null));
            mAccountPopup.getView(R.id.password).requestFocus();
            return;
        } else {
            String data = String.format("{\"device_id\":\"%s\",\"account\":%s,\"password\":%s,\"valid\":%d,\"save\":%d}",
                    mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd), 0, 0);
            Result result = BitdogInterface.getInstance().exec(2054, data, 1);
            if (result == null || result.getExecResult() != 0) {
                // Fall back to the older password command
                data = String.format("{\"device_id\":\"%s\",\"account\":%s,\"password\":%s}", mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd));
                result = BitdogInterface.getInstance().exec(2039, data, 1);
                if (result.getExecResult() == 0) {
                    showProgressPopup();
                }
            } else {
                showProgressPopup();
            }
        }
    }

    /**
     * The button shows only when mNeedFavoritesView is set and the islogin data equals the string
     * true; a null value hides it.
     */
    private void favoritesShow() {
        if (mFavoriteReal == null) return;
        if (mNeedFavoritesView && "true".equals(BitdogInterface.getInstance().getData("islogin"))) {
            if (mFavoriteReal.getVisibility() != View.VISIBLE) mFavoriteReal.setVisibility(View.VISIBLE);
        } else {
            mFavoriteReal.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the favorites icon on a posted task to match isFavorites.
     */
    @Override
    public void favoritesStatus(boolean isFavorites) {
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mFavoriteReal == null) return;
                if (isFavorites) {
                    mFavoriteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_favorites_on), null, null);
                } else {
                    mFavoriteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_favorites_nor), null, null);
                }
            }
        }, 3);
    }

    /**
     * Each call builds a new counter starting at 0: it shows formatted 0 at once, then 1000, 2000
     * and so on each second, rescheduling itself until removed through mHandler. Only the latest
     * runnable is kept in mTimerRunnable, so talkStatus removes the previous one before calling
     * this.
     */
    private void countTimer() {
        mTimerRunnable = new Runnable() {
            long timer = 0;

            @Override
            public void run() {
                String time = FileUtil.formatTime(timer);
                if (mTalkPopup != null) mTalkPopup.setTalkTime(time);
                timer += 1000;

                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.postDelayed(mTimerRunnable, 0);
    }

    /**
     * Talk start restarts the timer and shows the popup; talk end closes the popup and cancels
     * both the timer and any pending open.
     */
    @Override
    public void talkStatus(boolean isTalking) {
        if (!isAdded()) return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isTalking) {
                    mHandler.removeCallbacks(mTimerRunnable);
                    mHandler.removeCallbacks(mOpenTalkRunnable);
                    countTimer();
                    if (mTalkPopup != null && !mTalkPopup.isShowing()) {
                        mTalkPopup.showAtLocation(mPlayViewPage, Gravity.CENTER, 0, 0);
                    }
                    mTalkPopup.setTalkImage(R.drawable.voice);
                    mTalkPopup.setTalkTip(getString(R.string.talk_tip_tx));
                } else {
                    if (mTalkPopup != null && mTalkPopup.isShowing()) mTalkPopup.dismiss();
                    mHandler.removeCallbacks(mTimerRunnable);
                    mHandler.removeCallbacks(mOpenTalkRunnable);
                }
            }
        }, 3);
    }

    /**
     * Clears the player view; playCheckError calls this before its delayed replay.
     */
    public void closeAll() {
        if (mPlayViewPage != null) mPlayViewPage.clear();
    }
}
