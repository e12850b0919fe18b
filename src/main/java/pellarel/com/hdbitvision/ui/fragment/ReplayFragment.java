/*
 * Drives a multi-window playback screen. A paged player view reports its state through listener
 * callbacks, and the fragment turns those into toolbar icons and labels, the scalable timeline's
 * day window and its recorded segments. User input flows the other way: toolbar clicks, the date
 * picker and timeline drags become calls on the player view or on its selected Player. When a
 * device rejects its login, an account popup collects credentials and sends a JSON command through
 * BitdogInterface.exec; the Result that later arrives on the event bus either replays all windows
 * or reports the error. A background thread posts a message every minute so the handler refreshes
 * the date label, and onDestroy stops both.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.pellarel.player.bean.LoginResult;
import com.pellarel.player.bean.TVideoFile;
import com.player.action.Player;
import com.player.view.PlayerView;
import com.player.view.ScrollPagePlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.service.SystemEventService;
import pellarel.com.hdbitvision.ui.popup.AccountPopup;
import pellarel.com.hdbitvision.ui.popup.ChangeMultiplePopup;
import pellarel.com.hdbitvision.ui.popup.MyDatePickerDialog;
import pellarel.com.hdbitvision.utils.ButtonUtils;
import pellarel.com.hdbitvision.utils.TimeUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.widget.scaletimebar.RecordDataExistTimeSegment;
import pellarel.com.hdbitvision.widget.scaletimebar.ScalableTimebarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registered as both page and multiple listener of mPlayViewPage in initView, so every callback
 * below originates from that view.
 */
public class ReplayFragment extends BaseFragment implements View.OnClickListener, PlayerView.PageListener, PlayerView.MultipleListener {

    private static final String TAG = "ReplayFragment";

    /**
     * Time units for setTimeForTimeline; ONE_DAY_IN_MS works out to 86,400,000.
     */
    private static long ONE_MINUTE_IN_MS = 60 * 1000;
    private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;
    private static long ONE_DAY_IN_MS = ONE_HOUR_IN_MS * 24;
    /**
     * Set by addClick and cleared on the next show. While it is set, hiding the fragment leaves
     * the players and timeline untouched.
     */
    private boolean mIsAddClick = false;
    @BindView(R.id.play_view_page)
    ScrollPagePlayerView mPlayViewPage;
    @BindView(R.id.multiple_real)
    TextView mMultipleReal;
    @BindView(R.id.image_real)
    TextView mImageReal;
    @BindView(R.id.video_real)
    TextView mVideoReal;
    @BindView(R.id.favorite_real)
    TextView mFavoriteReal;
    @BindView(R.id.switch_real)
    TextView mSwitchReal;
    @BindView(R.id.mute_real)
    TextView mMuteReal;
    @BindView(R.id.close_real)
    TextView mCloseReal;
    @BindView(R.id.close_all_real)
    TextView mCloseAllReal;
    @BindView(R.id.ll_real)
    LinearLayout mLinearReal;
    @BindView(R.id.line_real)
    View mLineReal;
    @BindView(R.id.date_show_tx)
    TextView mDateShowTx;
    @BindView(R.id.current_time_tv)
    TextView mCurrentTimeTv;
    /**
     * Device list passed to newInstance or changedChoosePlay; only the latter pushes it into the
     * player view.
     */
    private List<EqupInfo> mChoosePlayings;
    public AccountPopup mAccountPopup;
    private ChangeMultiplePopup mMulPopup;
    private Calendar mCalendar;
    @BindView(R.id.scalePanel)
    ScalableTimebarView mScalePanel;
    private boolean mNeedFavoritesView = false;
    /**
     * Last status from chooseIsPlaying. The image, video and multiple buttons check it with
     * checkPlaying before acting.
     */
    private int mOnPlay = 0;
    /**
     * Device id captured by showAccountPop and inserted into the JSON of commands 2036, 2054 and
     * 2039.
     */
    private String mDeviceId;
    private String mAccount;
    private String mPwd;
    private TimeThread mTimeThread;
    /**
     * Second precision in the default zone; shared by the time label, the bar listeners and the
     * seek in OnBarMoveFinish.
     */
    private SimpleDateFormat mZeroTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The argument bundle stays empty; the device list lives only in the field.
     */
    public static ReplayFragment newInstance(List<EqupInfo> choosePlay) {

        Bundle args = new Bundle();
        ReplayFragment fragment = new ReplayFragment();
        fragment.mChoosePlayings = choosePlay;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_replay;
    }

    @Override
    public void initView() {
        // Favorites start disabled, so favoritesShow hides that button until
        // setNeedFavoritesView(true) is called.
        setNeedFavoritesView(false);
        mPlayViewPage.setPageListener(this);
        mPlayViewPage.setMultipleListener(this);
        mDateShowTx.setText(TimeUtils.timeDate(System.currentTimeMillis()));
        mCurrentTimeTv.setText(mZeroTimeFormat.format(new Date(System.currentTimeMillis())));
    }

    @Override
    public void initData() {
        System.out.println("ReplayFragment.initData");
        // The null check keeps repeated initData calls from starting a second ticker; onDestroy
        // nulls the field again.
        if (mTimeThread == null) {
            mTimeThread = new TimeThread();
            mTimeThread.start();
        }

        initScalableTimebar();
    }

    @Override
    public void onDestroy() {
        // The thread is interrupted first so it stops posting, then queued ticks are dropped so
        // the handler cannot touch the label after destruction.
        if (mTimeThread != null) {
            mTimeThread.interrupt();
            mTimeThread = null;
        }
        handler.removeMessages(20190326);
        super.onDestroy();
    }

    @Override
    public void onVisibleToUser(boolean isVisibility) {
        super.onVisibleToUser(isVisibility);
        if (isVisibility) {
            // Showing again ends the add-device round trip started by addClick.
            if (mIsAddClick) {
                mIsAddClick = false;
            }
            favoritesShow();
        } else {
            if (mPlayViewPage == null)
                return;
            // A plain hide stops every window and resets the timeline to today with no segments; a
            // hide caused by addClick keeps playback running.
            if (!mIsAddClick) {
                mPlayViewPage.closeAll();
                setTimeForTimeline(null);
                setRecordTimeForTimeline(null);
            }
        }
    }

    /**
     * A null list is stored but not pushed to the view, leaving the current windows as they are.
     */
    public void changedChoosePlay(List<EqupInfo> choosePlaying) {
        mChoosePlayings = choosePlaying;
        if (mChoosePlayings != null) {
            mPlayViewPage.setResource(mChoosePlayings);
        }

    }

    @Override
    public void addClick() {
        mIsAddClick = true;
        // Sends the devices currently in the player view to the device list fragment with code 2,
        // and marks the hide that may follow so it does not close them.
        EventBus.getDefault().post(new MessageEvent<>("DeviceListFragment.class", Integer.valueOf(2), mPlayViewPage.getPlayerDevices()));
    }

    @Override
    public void isRecording(boolean isRecording) {
        if (!isAdded())
            return;
        // isAdded is checked again inside the runnable because it can run after the fragment has
        // been detached.
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                if (isRecording) {
                    mVideoReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_device_press), null, null);
                } else {
                    mVideoReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_device), null, null);
                }
            }
        }, 3);
    }

    @Override
    public void chooseIsPlaying(int status) {

        if (!isAdded())
            return;
        // The status is stored before posting, so click checks see it at once; the runnable reads
        // the field when it runs, so it uses the latest status.
        mOnPlay = status;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                // A default status offers a single-window reconnect in place of close.
                if (ScrollPagePlayerView.checkDefault(mOnPlay)) {
                    mCloseReal.setText(getString(R.string.single_reconnection));
                    mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_reconnect_3x), null, null);
                } else {
                    mCloseReal.setText(getString(R.string.close));
                    mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_close3x), null, null);
                }
            }
        }, 3);
    }

    @Override
    public void stream(int stream) {
        // Only logs the stream value; no UI depends on it.
        KLog.getInstance().d("Previewfragment##stream stream = %d", stream).ws(5).print();
    }

    @Override
    public void volume(boolean volume) {
        if (!isAdded())
            return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                // true selects the mute icon, false the unmuted one.
                if (volume) {
                    mMuteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_mute3x), null, null);
                } else {
                    mMuteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_mute_off_3x), null, null);
                }
            }
        }, 3);
    }

    @Override
    public void playCheckError(final EqupInfo device, final boolean checkPassword) {

        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Ignored unless the fragment is showing.
                if (isShowing) {
                    // Without a password error the windows are cleared and, after a 2 s wait
                    // inside a second posted task, all are played again. With a password error the
                    // user is asked for credentials.
                    if (!checkPassword) {
                        showProgressPopup();
                        closeAll();
                        BitdogInterface.getInstance().post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dismissProgressPopup();
                                if (mPlayViewPage != null) {
                                    mPlayViewPage.playAll();
                                }

                            }
                        }, 1);


                    } else {
                        showAccountPop(device);
                    }
                }

            }
        }, 3);

    }

    @Override
    public void allPlayStatus(final boolean isAll) {
        // The service's time computation is turned on only while all windows play, and off
        // otherwise.
        if (isShowing) {
            SystemEventService serviceEvent = getSystemEventService();
            if (serviceEvent != null) {
                if (isAll)
                    serviceEvent.setTimeCompute(true);
                else {
                    serviceEvent.setTimeCompute(false);
                }
            }
            BitdogInterface.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // true offers close all; false turns the button into reconnect all.
                    if (isAll) {
                        mCloseAllReal.setText(getString(R.string.close_all));
                        mCloseAllReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_close_all3x), null, null);
                    } else {
                        mCloseAllReal.setText(getString(R.string.reconnection));
                        mCloseAllReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_recon_all3x), null, null);
                    }

                }
            }, 3);
        }

    }

    /**
     * Recording and snapshot results need no handling on this screen.
     */
    @Override
    public void record(ImageInfo image) {

    }

    @Override
    public void takePhoto(ImageInfo image) {

    }

    /**
     * A null list clears the segments drawn on the timeline.
     */
    @Override
    public void playbackAllTime(List<TVideoFile> allTime) {
        //回放点
        setRecordTimeForTimeline(allTime);
    }

    @Override
    public void playbackTime(final Calendar calendar) {
        //回放时间
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                setTimeForTimeline(calendar);
            }
        }, 3);

    }

    @Override
    public void playStatus(int status) {

    }

    @Override
    public void aiFaceCoordinateResult(List<FaceParseInfo> faceParseInfos) {

    }

    @Override
    public void aiFaceAttrResult(FaceAttrInfo info) {

    }

    @Override
    public void playScreenSize(int size) {
        // In single-window mode the button offers multi and the switch icon; otherwise it offers
        // single.
        if (size == 1) {
            mSwitchReal.setText(getString(R.string.multi));
            mSwitchReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_planback_switch3x), null, null);
        } else {
            mSwitchReal.setText(getString(R.string.single));
            mSwitchReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_single3x), null, null);
        }
    }

    @Override
    public void playNum(int num, int size) {

    }

    @Override
    public void favoritesStatus(boolean isFull) {
        if (isShowing) {
            BitdogInterface.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (isFull) {
                        mFavoriteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_favorites_on), null, null);
                    } else {
                        mFavoriteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_favorites_nor), null, null);
                    }

                }
            }, 3);
        }
    }

    @Override
    public void talkStatus(boolean status) {
        if (!isAdded()) {
            return;
        }

    }

    @Override
    public void doPermission(int requestCode) {
        super.doPermission(requestCode);
        // Request codes match onClick: 1 comes from the video button and starts recording, 2 from
        // the image button and takes a photo.
        switch (requestCode) {
            case 1:
                mPlayViewPage.record();
                break;
            case 2:
                mPlayViewPage.takePhoto();
                break;
        }
    }

    @Override
    public void changeLanguage() {
        // Labels get fixed default strings whatever the current play, mute or screen state is; the
        // page view then relabels its own content.
        mVideoReal.setText(getString(R.string.video));
        mSwitchReal.setText(getString(R.string.single));
        mMuteReal.setText(getString(R.string.mute));
        mCloseReal.setText(getString(R.string.close));
        mCloseAllReal.setText(getString(R.string.close_all));
        mMultipleReal.setText(getString(R.string.multiple));
        mImageReal.setText(getString(R.string.screen));
        if (mPlayViewPage != null) {
            mPlayViewPage.changeLanguage();
        }

    }

    /**
     * Clears the page view; playCheckError calls this before its delayed playAll.
     */
    public void closeAll() {

        if (mPlayViewPage != null) {
            mPlayViewPage.clear();
        }
    }

    @OnClick({R.id.close_all_real, R.id.close_real, R.id.mute_real, R.id.switch_real, R.id.image_real, R.id.video_real, R.id.favorite_real, R.id.multiple_real, R.id.date_show_tx})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_all_real:
                // Each button with a double-click guard ignores a second press in quick succession
                // on the same id.
                if (ButtonUtils.isFastDoubleClick(R.id.close_all_real)) {
                    return;
                }
                mPlayViewPage.allPlayClose();
                break;
            case R.id.close_real:
                if (ButtonUtils.isFastDoubleClick(R.id.close_real)) {
                    return;
                }

                mPlayViewPage.closePlayChoose();
                break;
            case R.id.mute_real:
                if (ButtonUtils.isFastDoubleClick(R.id.mute_real)) {
                    return;
                }
                mPlayViewPage.volume();
                break;
            case R.id.switch_real:
                if (ButtonUtils.isFastDoubleClick(R.id.switch_real)) {
                    return;
                }

                // Toggles one or four windows, then reads the resulting span size to choose the
                // icon; only the icon changes here.
                mPlayViewPage.oneFourScreen();
                if (mPlayViewPage.getSpanSize() == 1) {
                    mSwitchReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_planback_switch3x), null, null);
                } else {
                    mSwitchReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_single3x), null, null);
                }

                break;
            case R.id.image_real:
                // Snapshots need a playing window, then write-storage permission; doPermission
                // continues with code 2.
                if (!ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                    return;
                }
                if (ButtonUtils.isFastDoubleClick(R.id.image_real)) {
                    return;
                }
                checkThePermisson(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2, getString(R.string.write_permi));
                break;
            case R.id.video_real:
                if (!ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                    return;
                }
                if (ButtonUtils.isFastDoubleClick(R.id.video_real)) {
                    return;
                }
                checkThePermisson(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1, getString(R.string.write_permi));
                break;
            case R.id.favorite_real:
                // Favorites has no double-click guard and runs only when the page view exists.
                if (mPlayViewPage != null)
                    mPlayViewPage.chooseFavoritesAction();
                break;
            case R.id.multiple_real:
                if (ButtonUtils.isFastDoubleClick(R.id.multiple_real)) {
                    return;
                }
                // The speed popup opens only while the chosen window is playing.
                if (ScrollPagePlayerView.checkPlaying(mOnPlay)) {
                    showMulPop();
                }

                break;

            case R.id.date_show_tx:
                // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
                Calendar c = Calendar.getInstance();
                // The picker always opens on today's date, not on the last chosen one.
                MyDatePickerDialog dpd = new MyDatePickerDialog(mActivity, R.style.MyDatePickerDialogTheme, dateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();//显示DatePickerDialog组件
                break;
        }

    }

    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // set(year, month, day) keeps the current time of day, so playback jumps to that time
            // on the chosen date, and the timeline window moves to that date's local midnight.
            mCalendar = Calendar.getInstance();
            mCalendar.set(year, monthOfYear, dayOfMonth);
            setTimeForTimeline(mCalendar);
            mPlayViewPage.changePlaybackTime(mCalendar.getTime().getTime());
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginResult event) {
        // A null event is ignored; otherwise the favorites button is re-evaluated against the
        // login flag.
        if (event != null) {
            favoritesShow();
        }
    }

    @Subscribe
    public void changeDvicePwd(Result result) {
        // A null Result only closes the progress popup left by a credential command.
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().e("PlayBackFragment----changeDvicePwd--result--- %s", result).print();

        // Only the results of commands 2036, 2048, 2054 and 2039, sent by changeDevicePwd,
        // changeDirectDevice and changeSNLocaleDevicePwd, are handled; other commands fall through
        // untouched.
        if (result.getCmd() == 2036 || result.getCmd() == 2048 || result.getCmd() == 2054 || result.getCmd() == 2039) {
            if (result.getExecResult() == 0) {
                if (isShowing) {
                    // Replays on the main thread 1.5 s later, without blocking the thread that
                    // posted the Result.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (!isAdded() || mPlayViewPage == null) return;
                        mPlayViewPage.playAll();
                        ToastUtils.ToastMessage(getActivity(), getString(R.string.action_success));
                    }, 1500);
                }
            } else {
                // Exec result 1001 is skipped silently; every other nonzero code goes to
                // handleError with the command and payload.
                if (1001 != result.getExecResult())
                    handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
            // Runs for each handled command whatever its outcome, closing the progress popup shown
            // when the command was sent.
            dismissProgressPopup();
        }
    }

    @Override
    public void multiple(final int multiple) {
        // Logs and posts the icon update; the value is not stored here.
        KLog.getInstance().e("PlayBackfragment##multiple multiple = %d", multiple).ws(5).print();
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                multiple2SetText(multiple);
            }
        }, 3);

    }

    private void multiple2SetText(int multiple) {
        if (mMultipleReal == null)
            return;
        // Only 2 gets its own icon; 1 and any other value show the 1x icon.
        switch (multiple) {
            case 1:
                mMultipleReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_multiple_3x), null, null);
                break;
            case 2:
                mMultipleReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_two_multiple_3x), null, null);
                break;
            default:
                mMultipleReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_multiple_3x), null, null);
                break;
        }
    }

    public void showMulPop() {

        // Width left for each of six tabs after the date label and seven dividers. Example: row
        // 1080, date 180, divider 2 gives (1080 − 180 − 14) / 6 = 147, integer division.
        int conquerableTabs = (mLinearReal.getMeasuredWidth() - mDateShowTx.getMeasuredWidth() - mLineReal.getMeasuredWidth() * 7) / 6;

        //根据布局文件生成布局
        mMulPopup = (ChangeMultiplePopup) new ChangeMultiplePopup(getContext(), conquerableTabs, mPlayViewPage.getMultiple()).createPopup();
        mMulPopup.oneTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMulPopup.dismiss();
                // Picking the speed already in use only closes the popup; no change is sent.
                if (mPlayViewPage.getMultiple() != 1) {
                    mMultipleReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_multiple_3x), null, null);
                    mPlayViewPage.changeMultiple(1);
                }
            }
        });

        mMulPopup.twoTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMulPopup.dismiss();
                if (mPlayViewPage.getMultiple() != 2) {
                    mMultipleReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_two_multiple_3x), null, null);
                    mPlayViewPage.changeMultiple(2);
                }
            }
        });
        mMulPopup.showAtAnchorView(mMultipleReal, 1, 0, 0, -10);

    }

    private void showAccountPop(final EqupInfo device) {
        // Returns while a popup is open, so repeated password errors do not stack popups.
        if (mAccountPopup != null && mAccountPopup.isShowing()) {
            return;
        }
        // Kept in a field because the command methods read mDeviceId rather than the device.
        mDeviceId = device.getEqupId();

        mAccountPopup = (AccountPopup) new AccountPopup(getContext()).createPopup();
        mAccountPopup.setTitleText(device.getEqupId());
        mAccountPopup.setAccount(device.getLocalUser());
        // The account field is editable only for direct devices.
        mAccountPopup.setAccountEnable(device.isDirect());
        mAccountPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed on every confirm, before the branch below picks the
                // device-specific command.
                mAccountPopup.dismiss();

                // Direct devices send command 2048. Others send 2054 with a 2039 fallback when
                // they are SN-locale devices, and 2036 otherwise.
                if (device.isDirect()) {
                    mAccountPopup.dismiss();
                    changeDirectDevice(device);
                } else {
                    if (device.checkIsSNLocaleDevice()) {
                        changeSNLocaleDevicePwd();
                    } else {
                        changeDevicePwd();
                    }
                    mAccountPopup.dismiss();
                }
            }
        });
        // Shown only if its window is not already visible.
        if (mAccountPopup != null) {
            if (!mAccountPopup.getPopupWindow().isShowing())
                mAccountPopup.showAtLocation(mPlayViewPage.getRootView(), 17, 0, 0);
        }
    }

    /**
     * Puts the switch button in its single-window state, the same as playScreenSize(1) does.
     */
    public void singScreen() {
        if (mSwitchReal != null) {
            mSwitchReal.setText(getString(R.string.multi));
            mSwitchReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_planback_switch3x), null, null);
        }
    }

    /**
     * Read only by favoritesShow; callers should call favoritesShow afterwards to apply it.
     */
    public void setNeedFavoritesView(boolean needFavoritesView) {
        mNeedFavoritesView = needFavoritesView;
    }

    /**
     * 初始化时间轴
     */
    private void initScalableTimebar() {
        // Starts on today's window with no segments.
        setTimeForTimeline(null);
        mScalePanel.setOnBarMoveListener(new ScalableTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMove(long dl, long dr, long d) {
                // While dragging, only the label follows the cursor; playback seeks once the drag
                // finishes.
                mCurrentTimeTv.setText(mZeroTimeFormat.format(d));
            }

            @Override
            public void OnBarMoveFinish(long screenLeftTime, long screenRightTime, long minute) {
                KLog.getInstance().d(TAG, "OnBarMoveFinish()   " + minute).print();
                System.out.println("screenLeftTime = [" + screenLeftTime + "], screenRightTime = [" + screenRightTime + "], currentTime = [" + minute + "]");
                Player player = mPlayViewPage.getChoosePlayer();
                if (player != null) {
                    try {
                        // Formatting and parsing drop the milliseconds, so 1,000,000,123 ms seeks
                        // to 1,000,000,000; the last parameter is a timestamp in ms.
                        Date date = mZeroTimeFormat.parse(mZeroTimeFormat.format(minute));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Only the selected player seeks; with no selection the drag changes only
                        // the label.
                        player.skipBackplay(calendar);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        mScalePanel.setOnBarScaledListener(new ScalableTimebarView.OnBarScaledListener() {
            @Override
            public void onBarScaled(long dl, long dr, long d) {
                // Scaling moves only the label; nothing seeks afterwards.
                mCurrentTimeTv.setText(mZeroTimeFormat.format(d));
                KLog.getInstance().d(TAG, "onBarScaled()").print();
            }

            @Override
            public void onBarScaleFinish(long screenLeftTime, long screenRightTime, long minute) {
                KLog.getInstance().d(TAG, "onBarScaleFinish()").print();
            }
        });

    }

    public void setTimeForTimeline(Calendar calendar) {
        if (mScalePanel == null)
            return;
        // A null calendar means now; onVisibleToUser and initScalableTimebar rely on this to
        // reset.
        long findTime = System.currentTimeMillis();

        if (calendar != null) {
            findTime = calendar.getTimeInMillis();
        }
        // Shifts findTime by the zone's raw offset, floors it to a multiple of one day, then
        // shifts back by the offset to get local midnight.
        // With a +8 h zone (28,800,000 ms) and findTime 1,000,000,000: 11 × 86,400,000 =
        // 950,400,000, and minus the offset gives a start of 921,600,000. The raw offset leaves
        // out daylight saving.
        long rawOffset = TimeZone.getDefault().getRawOffset();
        long zeroPointInMilliSecond = ((findTime + rawOffset) / ONE_DAY_IN_MS) * ONE_DAY_IN_MS - rawOffset;

        long startTime = zeroPointInMilliSecond;
        // The window spans two days from local midnight, for example 921,600,000 to 1,094,400,000
        // with the numbers above.
        long endTime = startTime + ONE_DAY_IN_MS * 2;
        mScalePanel.initTimebarLengthAndPosition(startTime, endTime, findTime);
    }

    private void setRecordTimeForTimeline(List<TVideoFile> records) {
        // Built on the calling thread, so the posted task only swaps in a finished list; null
        // input gives an empty list.
        final List<RecordDataExistTimeSegment> recordDataExistTimeClipsList = new ArrayList<>();
        if (records != null) {
            for (TVideoFile file : records) {
                recordDataExistTimeClipsList.add(new RecordDataExistTimeSegment(file.startTime.getTimeInMillis(), file.endTime.getTimeInMillis(), file.getFileType()));
            }
        }

        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mScalePanel == null) {
                    return;
                }
                // A detached view skips the update.
                mScalePanel.setRecordDataExistTimeClipsList(recordDataExistTimeClipsList);
            }
        }, 3);
    }

    private void favoritesShow() {
        if (mFavoriteReal != null) {
            // Both conditions are needed, and a missing islogin value counts as logged out.
            if (mNeedFavoritesView && "true".equals(BitdogInterface.getInstance().getData("islogin"))) {
                if (mFavoriteReal.getVisibility() != View.VISIBLE) {
                    mFavoriteReal.setVisibility(View.VISIBLE);
                }
            } else {
                mFavoriteReal.setVisibility(View.GONE);
            }

        }
    }

    public void changeDevicePwd() {
        // Trimmed values are also kept in fields that the other command methods overwrite.
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();

        // An empty account or password shows a toast, focuses that field and sends nothing.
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

        //         device_id  设备编号
        //         local_user    局域网内用户
        //        local_pwd      局域网密码
        Result result = BitdogInterface.getInstance()
                .exec(2036,
                        String.format("{\"device_id\":\"%s\",\"local_user\":%s,\"local_pwd\":%s}",
                                mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd)), 1);
        // The progress popup stays up until changeDvicePwd receives this command's Result.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }


    public void changeDirectDevice(EqupInfo equpInfo) {

        // Unlike the other two senders, this one sends without checking for empty credentials.
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        DirectInfo directInfo = equpInfo.createDirectInfo();

        // JSONObject.quote adds the quotes and escapes the credentials, which is why their
        // placeholders lack the quotes the other fields have.
        Result result = BitdogInterface.getInstance()
                .exec(2048,
                        String.format(
                                "{\"old_url\":\"%s\",\"deviceType\":\"%s\",\"deviceName\":\"%s\",\"ip\":\"%s\",\"port\":\"%s\",\"user\":%s,\"password\":%s,\"channelNumber\":\"%s\"}",
                                equpInfo.getDeviceConnectServer(),
                                directInfo.getDeviceType(),
                                directInfo.getDeviceName(),
                                directInfo.getIp(),
                                directInfo.getPort(),
                                JSONObject.quote(mAccount),
                                JSONObject.quote(mPwd),
                                directInfo.getChannelNumber())
                        , 1);

        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    public void changeSNLocaleDevicePwd() {
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        // Same empty-field checks as changeDevicePwd, with toasts shown on the activity.
        if (TextUtils.isEmpty(mAccount)) {
            ToastUtils.ToastMessage(getActivity(), getString(R.string.device_account_null));
            mAccountPopup.getView(R.id.account).requestFocus();
            return;
        }

        if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.ToastMessage(getActivity(), getString(R.string.psw_null));
            mAccountPopup.getView(R.id.password).requestFocus();
            return;
        }

//        device_id	设备ID
//        account	帐号
//        password	密码
//        valid	状态标志
//        save	保存标志
        Result result = BitdogInterface.getInstance().exec(
                2054,
                String.format(
                        "{\"device_id\":\"%s\",\"account\":%s,\"password\":%s,\"valid\":%d,\"save\":%d}",
                        mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd), 0, 0), 1);
        // Command 2054 is tried with both flags at 0; a null or nonzero result falls through to
        // the 2039 retry below.
        if (result != null) {
            if (result.getExecResult() == 0) {
                showProgressPopup();
                return;
            }
        }

        // 失败时改用另一条命令重试
        result = BitdogInterface.getInstance().exec(
                2039,
                String.format("{\"device_id\":\"%s\",\"account\":%s,\"password\":%s}", mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd)), 1);
        // Only the accepted command opens the progress popup; a failed retry gives no feedback
        // here.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }


    /**
     * Inner class, so it reaches the fragment's handler; initData starts it and onDestroy
     * interrupts it.
     */
    public class TimeThread extends Thread {

        @Override
        public void run() {
            // Thread.run with no Runnable target does nothing here.
            super.run();
            // This loop runs until interrupted. Every 60 s it asks the handler to refresh the date
            // label, and an interrupt ends the loop.
            do {
                try {
                    // The first tick arrives a full minute after start; initView has already
                    // filled the label.
                    Thread.sleep(60000);
                    Message msg = new Message();
                    msg.what = 20190326;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
            } while (true);
        }
    }

    /**
     * Built with the looper of the thread that creates the fragment, so ticks from TimeThread are
     * handled there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the ticker's message id is handled; any exception from the update is printed
            // and dropped.
            if (msg.what == 20190326) {
                try {
                    mDateShowTx.setText(TimeUtils.timeDate(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // false lets the Handler's own handleMessage also run, which does nothing by default.
            return false;
        }
    });

}
