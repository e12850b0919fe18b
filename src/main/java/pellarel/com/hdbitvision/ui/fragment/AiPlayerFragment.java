/*
 * Hosts a multi-device VR player view with a bottom toolbar for stream quality, snapshot,
 * recording, push-to-talk, mute and close, plus an overlay that draws face boxes and a horizontal
 * list of face-attribute results. The player view reports back through the PageListener callbacks,
 * and most of them post their UI work through BitdogInterface.post and bail out if the fragment is
 * no longer added. onPlay holds the last play-state code the player reported, and
 * ScrollPagePlayerView.checkPlaying and checkDefault read it to gate the buttons and labels. A
 * failed credential check opens an account popup whose submit runs one of several exec commands;
 * the reply comes back as a Result to the @Subscribe handler, which replays all streams on
 * success. Talk is press-and-hold on the talk button: press opens talk after the agreement and
 * permission checks, release closes it, and talkStatus drives the popup and its one-second timer
 * on handler.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.xc.p2pVideo.NativeMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.service.SystemEventService;
import pellarel.com.hdbitvision.ui.adapter.CompareFaceAdapter;
import pellarel.com.hdbitvision.ui.popup.AccountPopup;
import pellarel.com.hdbitvision.ui.popup.AgreementPopUtils;
import pellarel.com.hdbitvision.ui.popup.AppSettingPopup;
import pellarel.com.hdbitvision.ui.popup.ChangeStreamPopup;
import pellarel.com.hdbitvision.ui.popup.TalkPopup;
import pellarel.com.hdbitvision.ui.view.DrawFacesView;
import pellarel.com.hdbitvision.ui.view.MyRecycleView;
import pellarel.com.hdbitvision.utils.ButtonUtils;
import pellarel.com.hdbitvision.utils.SizeUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AiPlayerFragment extends BaseFragment implements PlayerView.PageListener {

    private static final int REQUESTCODE = 99;

    @BindView(R.id.resolution_real)
    TextView mResolutionReal;
    @BindView(R.id.image_real)
    TextView mImageReal;
    @BindView(R.id.video_real)
    TextView mVideoReal;
    @BindView(R.id.talk_real)
    TextView mTalkReal;
    @BindView(R.id.mute_real)
    TextView mMuteReal;
    @BindView(R.id.close_real)
    TextView mCloseReal;
    @BindView(R.id.compare_recycle_view)
    MyRecycleView mCompareRecycleView;
    @BindView(R.id.camera_overlay)
    DrawFacesView mCameraOverlay;
    @BindView(R.id.bottom_ll)
    LinearLayout mBottomLl;
    @BindView(R.id.play_view_page)
    VRView mPlayViewPage;
    /**
     * Created in initView on the looper of the thread that runs it. It carries both the talk timer
     * and the delayed talk-open runnable, so every removeCallbacks for them must go through this
     * same instance.
     */
    private Handler handler;
    /**
     * Face-attribute results received while playing. The adapter switches to this list when the
     * first result arrives, and allPlayStatus empties it again.
     */
    private List<FaceAttrInfo> compares = new ArrayList<>();
    /**
     * Two empty FaceAttrInfo placeholders, added in initData. The adapter shows them until real
     * results arrive, and allPlayStatus switches the adapter back to them.
     */
    private List<FaceAttrInfo> stationCompares = new ArrayList<>();
    private CompareFaceAdapter adapter;
    /**
     * Set directly by newInstance and changedChoosePlay; the Bundle given to setArguments stays
     * empty, so the list lives only in this field.
     */
    public List<EqupInfo> mChoosePlaying;
    /**
     * Request tags passed to checkThePermisson and matched again in doPermission to decide whether
     * to snapshot, record or allow talk.
     */
    public static final int VIDEO_PREW = 1;
    public static final int SCREEN_PREW = 2;
    public static final int IMAGE_PREW = 3;
    public static final int CAMERA_PREW = 4;
    public static final int VOICE_PREW = 5;
    /**
     * Play-state code from chooseIsPlaying, reset to 0 on close and when all playback stops; only
     * ScrollPagePlayerView.checkPlaying and checkDefault interpret it.
     */
    private int onPlay = 0;
    private TalkPopup talkPopup;
    /**
     * Set true only in doPermission for VOICE_PREW and never cleared here, so once granted it
     * stays true for this fragment instance.
     */
    private boolean hasVoicePermiss = false;
    private String mDeviceId;
    private AccountPopup mAccountPopup;
    private String mAccount;
    private String mPwd;
    /**
     * Set true the first time the fragment becomes visible and never set back. Until then
     * allPlayStatus and talkStatus do nothing, and a successful credential change does not replay.
     */
    private boolean viewAdded = false;
    /**
     * Replaced on each countTimer call, so a previous timer can only be cancelled if it is removed
     * before the next countTimer call.
     */
    private Runnable timerRunnable;
    private ChangeStreamPopup mPopup;
    private AppSettingPopup mVrAgreementPop;

    public static AiPlayerFragment newInstance(List<EqupInfo> mChoosePlaying) {
        Bundle bundle = new Bundle();
        AiPlayerFragment fragment = new AiPlayerFragment();
        fragment.mChoosePlaying = mChoosePlaying;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null list is stored but not pushed to the player view, so the view keeps whatever resource
     * it had.
     */
    public void changedChoosePlay(List<EqupInfo> mChoosePlaying) {
        this.mChoosePlaying = mChoosePlaying;
        if (mChoosePlaying != null) {
            mPlayViewPage.setResource(mChoosePlaying);
        }
    }

    @Override
    public void initView() {
        mPlayViewPage.setPageListener(this);
        mPlayViewPage.hideFilter();
        // Binds the handler to the looper of the thread calling initView; the touch listener below
        // uses this handler for its delayed talk start.
        handler = new Handler(Looper.myLooper());
        initOnTouch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_player_layout;
    }

    @Override
    public void initData() {
        // Two placeholder items give the comparison strip its initial slots before any face
        // attribute has been recognised.
        stationCompares.add(new FaceAttrInfo());
        stationCompares.add(new FaceAttrInfo());
        // Horizontal, reverse-ordered layout that stacks from the end; aiFaceAttrResult scrolls to
        // the last adapter position after each insert.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        mCompareRecycleView.setLayoutManager(layoutManager);
        adapter = new CompareFaceAdapter(mContext, stationCompares);
        mCompareRecycleView.setAdapter(adapter);
    }

    @Override
    public void changeLanguage() {
        mVideoReal.setText(getString(R.string.video));
        mImageReal.setText(getString(R.string.screen));
        mTalkReal.setText(getString(R.string.talk_img_tx));
        mMuteReal.setText(getString(R.string.mute));
        mCloseReal.setText(getString(R.string.close));
        mResolutionReal.setText(getString(R.string.fluency_tv));
        if (mPlayViewPage != null) {
            mPlayViewPage.changeLanguage();
        }
    }

    /**
     * Stream, snapshot and record need checkPlaying(onPlay) to pass. Snapshot and record first
     * request write-storage permission, and the actual action runs from doPermission with the
     * matching tag. Mute and close work in any state and are guarded against fast double taps per
     * button id. The stream button has no such guard.
     */
    @OnClick({R.id.resolution_real, R.id.image_real, R.id.video_real, R.id.mute_real, R.id.close_real})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.resolution_real:
                if(ScrollPagePlayerView.checkPlaying(onPlay)) {
                    showPop();
                }
                break;
            case R.id.image_real:
                if(ScrollPagePlayerView.checkPlaying(onPlay)) {
                    if (ButtonUtils.isFastDoubleClick(R.id.image_real)) return;
                    checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            SCREEN_PREW, getString(R.string.write_permi));
                }
                break;
            case R.id.video_real:
                if(ScrollPagePlayerView.checkPlaying(onPlay)) {
                    if (ButtonUtils.isFastDoubleClick(R.id.video_real)) return;
                    checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            VIDEO_PREW, getString(R.string.write_permi));
                }
                break;
            case R.id.mute_real:
                if (ButtonUtils.isFastDoubleClick(R.id.mute_real)) return;
                mPlayViewPage.volume();
                break;
            case R.id.close_real:
                if (ButtonUtils.isFastDoubleClick(R.id.close_real)) return;
                // Resetting onPlay here makes the gated buttons inert right away, before the
                // player confirms the close through its callbacks.
                onPlay = 0;
                mPlayViewPage.closePlayChoose();
                break;
        }
    }

    @Override
    public void onVisibleToUser(boolean isVisible) {
        super.onVisibleToUser(isVisible);
        //可见
        if (isVisible) {
            viewAdded = true;
            if (mPlayViewPage != null) {
                mPlayViewPage.setSmartDevice(1);
            }
        } else {
            //不可见
            if (mPlayViewPage != null) {
                mPlayViewPage.closeAll();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addClick() {
        EventBus.getDefault().post(new MessageEvent<>("DeviceListFragment.class",
                7, mPlayViewPage.getPlayerDevices()));
    }

    @Override
    public void favoritesStatus(boolean b) {

    }

    @Override
    public void isRecording(boolean b) {
        if (mVideoReal == null) {
            return;
        }
        BitdogInterface.getInstance().post(() -> {
            if (!isAdded()) return;
            if (b) {
                mVideoReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_device_press), null, null);
            } else {
                mVideoReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tab_device), null, null);
            }
        }, 3);
    }

    @Override
    public void chooseIsPlaying(int onPlayes) {
        if(isShowing) {
            SystemEventService systemEventService = getSystemEventService();
            if (systemEventService != null) {
                if (!ScrollPagePlayerView.checkDefault(onPlay)) {
                    systemEventService.setTimeCompute(true);
                } else {
                    systemEventService.setTimeCompute(false);
                }
            }
        }
        onPlay = onPlayes;
        if (!isAdded()) return;
        BitdogInterface.getInstance().post(() -> {
            if (!isAdded()) return;
            if (!ScrollPagePlayerView.checkDefault(onPlay)) {
                mCloseReal.setText(getString(R.string.close));
                mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_close3x), null, null);
            } else {
                mCloseReal.setText(getString(R.string.single_reconnection));
                mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_reconnect_3x), null, null);
            }
        }, 3);
    }

    @Override
    public void stream(int streamType) {
        if (mPlayViewPage == null || mResolutionReal == null) {
            return;
        }
        BitdogInterface.getInstance().post(() -> {
            if (!isAdded()) return;
            switch (streamType) {
                case 0:
                    mResolutionReal.setText(getString(R.string.hd_text));
                    break;

                case 1:
                    mResolutionReal.setText(getString(R.string.bd_text));
                    break;

                case 2:
                    mResolutionReal.setText(getString(R.string.fluency_tv));
                    break;
            }
        }, 3);
    }

    @Override
    public void playNum(int maxNum, int currentNum) {

    }

    @Override
    public void record(ImageInfo imageInfo) {

    }

    @Override
    public void takePhoto(ImageInfo imageInfo) {

    }

    @Override
    public void volume(boolean b) {
        BitdogInterface.getInstance().post(() -> {
            if (!isAdded()) return;
            if (b) {
                mMuteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_mute3x), null, null);
            } else {
                mMuteReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_mute_off_3x), null, null);
            }
        }, 3);
    }

    @Override
    public void playCheckError(EqupInfo equpInfo, boolean isSuccess) {
        if (!isAdded()) return;
        BitdogInterface.getInstance().post(() -> {
            if (isShowing) {
                if (!isSuccess) {
                    closeAll();
                } else {
                    showAccountPop(equpInfo);
                }
            }
        }, 3);
    }

    @Override
    public void playbackTime(Calendar calendar) {

    }

    @Override
    public void playbackAllTime(List<TVideoFile> videoFiles) {

    }

    @Override
    public void allPlayStatus(boolean isPLaying) {
        if (!viewAdded)
            return;
        if (!isPLaying) {
            onPlay = 0;
            updateOverlay(null, true);
        }
        BitdogInterface.getInstance().post(() -> {
            if (!isAdded()) return;
            if (isPLaying) {
                mCloseReal.setText(getString(R.string.close));
                mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_close3x), null, null);
                if (compares != null) {
                    compares.clear();
                    adapter.setData(stationCompares);
                }
            } else {
                mCloseReal.setText(getString(R.string.single_reconnection));
                mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_reconnect_3x), null, null);
                if (compares != null) {
                    compares.clear();
                    adapter.setData(stationCompares);
                }
            }
        }, 3);
    }

    @Override
    public void talkStatus(boolean isTalking) {
        if (!viewAdded)
            return;
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isTalking) {
                    handler.removeCallbacks(timerRunnable);
                    handler.removeCallbacks(openTalkRunnable);
                    countTimer();
                    if (talkPopup != null && !talkPopup.isShowing()) {
                        talkPopup.showAtLocation(mPlayViewPage, Gravity.CENTER, 0, 0);
                    }
                    talkPopup.setTalkImage(R.drawable.voice);
                    talkPopup.setTalkTip(getString(R.string.talk_tip_tx));
                } else {
                    if (talkPopup != null && talkPopup.isShowing()) {
                        talkPopup.dismiss();
                    }
                    handler.removeCallbacks(timerRunnable);
                    handler.removeCallbacks(openTalkRunnable);
                }
            }
        }, 3);
    }

    @Override
    public void aiFaceCoordinateResult(List<FaceParseInfo> coordinates) {
        if (!isShowing && !ScrollPagePlayerView.checkPlaying(onPlay)) return;
        // Posting to the player view makes the measured width and height available before the
        // boxes are scaled.
        mPlayViewPage.post(() -> {
            float width = mPlayViewPage.getMeasuredWidth();
            float height = mPlayViewPage.getMeasuredHeight();
            for (FaceParseInfo bean : coordinates) {
                bean.setRight((int) (width / NativeMediaPlayer.width * bean.getRight()));
                bean.setLeft((int) (width / NativeMediaPlayer.width * bean.getLeft()));
                bean.setTop((int) (height / NativeMediaPlayer.height * bean.getTop()));
                bean.setBottom((int) (height / NativeMediaPlayer.height * bean.getBottom()));
            }
            updateOverlay(coordinates, false);
        });
    }

    @Override
    public void aiFaceAttrResult(FaceAttrInfo faceAttrInfo) {
        if (!isShowing && !ScrollPagePlayerView.checkPlaying(onPlay)) return;
        BitdogInterface.getInstance().post(() -> {
            if (compares != null) {
                if (faceAttrInfo == null) return;
                compares.add(faceAttrInfo);
                // On the first result, compares has size 1 and setData replaces the placeholders.
                // From the second result on, the list is scrolled to the last position and an
                // insert is notified at getItemCount() - 1.
                if (compares.size() > 1) {
                    mCompareRecycleView.scrollToPosition(adapter.getItemCount() - 1);
                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                } else {
                    adapter.setData(compares);
                }
            }
        }, 3);
    }

    /**
     * Each runnable keeps its own millisecond counter that starts at 0, writes the formatted time
     * to the talk popup, adds 1000 and reposts itself one second later. It keeps running until
     * removeCallbacks(timerRunnable) is called. For example, its third run shows formatTime(2000).
     */
    private synchronized void countTimer() {
        timerRunnable = new Runnable() {
            long time = 0;
            String timeStr = "";

            @Override
            public void run() {
                timeStr = FileUtil.formatTime(time);
                if (talkPopup != null) {
                    talkPopup.setTalkTime(timeStr);
                }
                time += 1000;
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(timerRunnable, 0);
    }

    public void closeAll() {
        // Delegates to the player view's clear, which stops all playback.
        if (mPlayViewPage != null) {
            mPlayViewPage.clear();
        }
    }

    private void showAccountPop(EqupInfo bean) {
        // A popup that is already showing is reused and the new device is ignored. Otherwise a new
        // popup is built with the device id as title, its local user prefilled and the account
        // field enabled according to isDirect.
        if (mAccountPopup != null && mAccountPopup.isShowing()) {
            return;
        }
        mDeviceId = bean.getEqupId();
        mAccountPopup = (AccountPopup) new AccountPopup(getContext()).createPopup();
        mAccountPopup.setTitleText(mDeviceId);
        mAccountPopup.setAccount(bean.getLocalUser());
        mAccountPopup.setAccountEnable(bean.isDirect());
        // On submit, a direct device dismisses the popup first and then runs changeDirectDevice.
        // An SN-local device runs the 2054/2039 path, and any other device runs the 2036 path,
        // after which the popup is dismissed. Neither password path keeps the popup open on a
        // validation failure.
        mAccountPopup.sureTextOnClickListener(view -> {
            if (bean.isDirect()) {
                mAccountPopup.dismiss();
                changeDirectDevice(bean);
                return;
            }
            if (bean.checkIsSNLocaleDevice()) {
                changeSNLocaleDevicePwd();
            } else {
                changeDevicePwd();
            }
            mAccountPopup.dismiss();
        });
        if (mAccountPopup != null && !mAccountPopup.getPopupWindow().isShowing()) {
            mAccountPopup.showAtLocation(this.getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
    }

    public void showPop() {
        // Asks the player which of the three streams are available so the popup can show them. The
        // popup width is one toolbar cell; for example, a 1080 px bar with 6 children gives 180.
        boolean hdIsEnable = mPlayViewPage.checkStreamAble(0);
        boolean bdIsEnable = mPlayViewPage.checkStreamAble(1);
        boolean fluIsEnable = mPlayViewPage.checkStreamAble(2);
        int w = mBottomLl.getMeasuredWidth() / mBottomLl.getChildCount();
        mPopup = (ChangeStreamPopup) new
                ChangeStreamPopup(getContext(), w, mResolutionReal.getText().toString(),
                hdIsEnable, bdIsEnable, fluIsEnable).createPopup();
        // Each option closes the popup, sets the label, switches the player to stream index 1, 2
        // or 0 and shows a toast with the same label.
        mPopup.bdTextOnClickListener(view -> {
            mPopup.dismiss();
            mResolutionReal.setText(getString(R.string.bd_text));
            mPlayViewPage.switchStream(1);
            Toast.makeText(getContext(), R.string.bd_text, Toast.LENGTH_SHORT).show();
        }).fluTextOnClickListener(view -> {
            mPopup.dismiss();
            mResolutionReal.setText(getString(R.string.fluency_tv));
            mPlayViewPage.switchStream(2);
            Toast.makeText(getContext(), R.string.fluency_tv, Toast.LENGTH_SHORT).show();
        }).hdTextOnClickListener(view -> {
            mPopup.dismiss();
            mResolutionReal.setText(getString(R.string.hd_text));
            mPlayViewPage.switchStream(0);
            Toast.makeText(getContext(), R.string.hd_text, Toast.LENGTH_SHORT).show();
        });
        mPopup.showAtAnchorView(mResolutionReal, 4, 0, 0, SizeUtils.dp2px(-45.0F, mContext));
    }

    /**
     * Always runs on the UI thread, since callers invoke it from player callbacks. With clear set
     * the overlay is hidden, but the given list, null when called from allPlayStatus, is still
     * passed to updateFaces.
     */
    public void updateOverlay(List<FaceParseInfo> coordinates, boolean clear) {
        mActivity.runOnUiThread(() -> {
            if (clear) {
                mCameraOverlay.setVisibility(View.INVISIBLE);
            } else {
                mCameraOverlay.setVisibility(View.VISIBLE);
            }
            mCameraOverlay.updateFaces(coordinates);
        });
    }

    /**
     * Delayed talk start for a press that follows a release too quickly. It checks playing again
     * when it fires, because the state may have changed during the delay.
     */
    private Runnable openTalkRunnable = () -> {
        if (ScrollPagePlayerView.checkPlaying(onPlay)) {
            if (mPlayViewPage != null) {
                mPlayViewPage.openTalk();
            }
        }
    };

    /**
     * Push-to-talk listener: it returns true for every event so that the button receives the
     * release, and it builds the talk popup lazily on first touch.
     */
    private void initOnTouch() {
        mTalkReal.setOnTouchListener(new View.OnTouchListener() {
            private long lastUpTime = 0;
            float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent and grandparent from intercepting the gesture, so a scrolling
                // container cannot steal the press while the user holds to talk.
                mTalkReal.getParent().requestDisallowInterceptTouchEvent(true);
                mTalkReal.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                if (talkPopup == null) {
                    talkPopup = (TalkPopup) new TalkPopup(mContext).createPopup();
                }
                KLog.getInstance().d("VRView talk tag log action = %d", event.getAction()).print();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (ScrollPagePlayerView.checkPlaying(onPlay)) {
                            if (mVrAgreementPop != null && mVrAgreementPop.isShowing()) {
                                mVrAgreementPop.dismiss();
                            }
                            // An agreement popup is created for prompt 921 on each press. When it
                            // comes back null, talk proceeds; otherwise the agreement is shown
                            // instead and talk does not start.
                            mVrAgreementPop = AgreementPopUtils.createPop(mContext, 921,
                                    null, null);
                            if (mVrAgreementPop == null) {
                                // hasVoicePermiss is read right after the request, so talk starts
                                // on this press only if doPermission has already run for
                                // VOICE_PREW.
                                checkThePermisson(new String[]{Manifest.permission.RECORD_AUDIO}, VOICE_PREW
                                        , getString(R.string.voice_permi));
                                if (hasVoicePermiss) {
                                    if (talkPopup != null && !talkPopup.isShowing()) {
                                        talkPopup.showAtLocation(mPlayViewPage, Gravity.CENTER, 0, 0);
                                        talkPopup.setTalkImage(R.drawable.voice);
                                        talkPopup.setTalkTip(getString(R.string.talk_tip_tx));
                                        talkPopup.setTalkTime(FileUtil.formatTime(0));
                                    }
                                    downY = event.getY();
                                    handler.removeCallbacks(openTalkRunnable);
                                    // Uses the time since the last release: more than 1000 ms, or
                                    // negative after a clock change, opens talk at once. Otherwise
                                    // the open is delayed by the elapsed time itself; for example,
                                    // a press 400 ms after release opens talk 400 ms later.
                                    long dur = System.currentTimeMillis() - lastUpTime;
                                    if (dur > 1000 || dur < 0) {
                                        mPlayViewPage.openTalk();
                                    } else {
                                        handler.postDelayed(openTalkRunnable, dur);
                                    }
                                }
                            } else {
                                if (mPlayViewPage != null) {
                                    mPlayViewPage.post(() -> {
                                        mVrAgreementPop.showAtLocation(mPlayViewPage, Gravity.CENTER, 0, 0);
                                    });
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // The release time is stored so the next press can compute its delay. The
                        // popup, timer and any pending open are then cancelled before talk is
                        // closed.
                        lastUpTime = System.currentTimeMillis();
                        if (talkPopup != null && talkPopup.isShowing()) {
                            talkPopup.dismiss();
                        }
                        handler.removeCallbacks(timerRunnable);
                        handler.removeCallbacks(openTalkRunnable);
                        downY = 0;
                        mPlayViewPage.closeTalk();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Both trimmed fields must be non-empty; an empty one shows a toast and moves focus to that
     * field. The device id goes into the JSON as is, while JSONObject.quote adds the quotes and
     * escaping for the user-typed values. A zero status shows progress, and the final result
     * arrives later in changeDvicePwd.
     */
    public void changeDevicePwd() {
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        if (TextUtils.isEmpty(mAccount)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.device_account_null));
            View account = mAccountPopup.getView(R.id.account);
            account.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.psw_null));
            View password = mAccountPopup.getView(R.id.password);
            password.requestFocus();
            return;
        }
        int status = BitdogInterface.getInstance().exec(2036, String.format("{\"device_id\":\"%s\"," +
                "\"local_user\":%s,\"local_pwd\":%s}", mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd)), 1).getExecResult();
        if (status == 0) {
            showProgressPopup();
        }
    }

    /**
     * Uses the same field validation as changeDevicePwd. It first tries command 2054 with valid
     * and save set to 0; if that returns null or a non-zero result, it falls back to command 2039
     * with the same account and password.
     */
    public void changeSNLocaleDevicePwd() {
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        if (TextUtils.isEmpty(mAccount)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.device_account_null));
            View account = mAccountPopup.getView(R.id.account);
            account.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.psw_null));
            View password = mAccountPopup.getView(R.id.password);
            password.requestFocus();
            return;
        }
        Result result = BitdogInterface.getInstance().exec(2054, String.format(
                "{\"device_id\":\"%s\",\"account\":%s,\"password\":%s,\"valid\":0,\"save\":0}",
                mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd)), 1);
        if (result != null && result.getExecResult() == 0) {
            showProgressPopup();
        } else {
            int status = BitdogInterface.getInstance().exec(2039, String.format("{\"device_id\":\"%s\"," +
                    "\"account\":%s,\"password\":%s}", mDeviceId, JSONObject.quote(mAccount), JSONObject.quote(mPwd)), 1).getExecResult();
            if (status == 0) {
                showProgressPopup();
            }
        }
    }

    /**
     * Does not validate the fields. It derives the connection details from the device's
     * DirectInfo, sends the current connect server as old_url together with the new user and
     * password, and shows progress when the exec status is 0.
     */
    public void changeDirectDevice(EqupInfo equpInfo) {
        mAccount = mAccountPopup.getAccount().trim();
        mPwd = mAccountPopup.getPassword().trim();
        DirectInfo directInfo = equpInfo.createDirectInfo();
        int status = BitdogInterface.getInstance().exec(2048,
                String.format("{\"old_url\":\"%s\",\"deviceType\":\"%s\",\"deviceName\":\"%s\",\"ip\":\"%s\"," +
                                "\"port\":\"%s\",\"user\":%s,\"password\":%s,\"channelNumber\":\"%s\"}",
                        equpInfo.getDeviceConnectServer(), directInfo.getDeviceType(), directInfo.getDeviceName(), directInfo.getIp(),
                        directInfo.getPort(), JSONObject.quote(mAccount), JSONObject.quote(mPwd), directInfo.getChannelNumber()), 1).getExecResult();
        if (status == 0) {
            showProgressPopup();
        }
    }


    @Subscribe
    public void changeDvicePwd(Result result) {
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().e("VRFragment----changeDvicePwd--result--- %s", result).print();
        // Only 2036, 2048, 2054 and 2039 replies are handled. Other commands pass through
        // untouched, while a null result always dismisses the progress popup.
        if (result.getCmd() == 2036 || result.getCmd() == 2048
                || result.getCmd() == 2054 || result.getCmd() == 2039) {
            dismissProgressPopup();
            int errorType = result.getExecResult();
            if (errorType == 0) {
                if (viewAdded) {
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPlayViewPage.playAll();
                    ToastUtils.ToastMessage(mContext, getString(R.string.action_success));
                }
            } else {
                handleError(errorType, result.getCmd(), result.getObj());
            }
        }
    }

    @Override
    public void doPermission(int orientation) {
        super.doPermission(orientation);
        switch (orientation) {
            case SCREEN_PREW:
                mPlayViewPage.takePhoto();
                break;

            case VIDEO_PREW:
                mPlayViewPage.record();
                break;

            case VOICE_PREW:
                hasVoicePermiss = true;
                break;
        }
    }
}
