/*
 * Plays a demo device's video in a DemoPlayView and keeps the control bar in step with the
 * player's state. initView reads the DemoInfo extra and sets up the title and VR button row.
 * initData registers this activity as the player's listener and starts playback on a new thread.
 * The player then reports back through loading, playSuccess, error and close, which switch the
 * progress bar and the close/reconnect button, while clicks feed the close/reconnect action,
 * stream choices and VR modes back to the player. mDeviceName, mStreamType and mIsVR are shared by
 * startPlay, showPop's handlers and the click handler.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.DemoInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.player.DemoPlayView;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.ui.popup.ChangeStreamPopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ButtonUtils;
import pellarel.com.hdbitvision.utils.ScreenOrientationUtil;
import pellarel.com.hdbitvision.utils.SizeUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

/**
 * The four DemoPlayListener callbacks, registered in initData, change only views; all playback
 * control goes the other way, through mSurfaceParent.
 */
public class DemoPlayActivity extends BaseActivity implements DemoPlayView.DemoPlayListener {


    /**
     * Intent extra key for the serializable DemoInfo that the starting code must supply; without
     * it initView finishes the activity at once.
     */
    public static final String DEMO_INFO = "demoinfo";

    @BindView(R.id.image_real)
    TextView imageReal;
    @BindView(R.id.ptz_real)
    TextView mPtzReal;
    @BindView(R.id.mute_real)
    TextView mMuteReal;
    @BindView(R.id.video_real)
    TextView mVideoReal;
    @BindView(R.id.resolution_real)
    TextView mResolutionReal;
    /**
     * The same button acts as close or reconnect. The callbacks and closeView switch its label and
     * top icon, but closeView picks the action from the player's state, not from this label.
     */
    @BindView(R.id.close_real)
    TextView mCloseReal;
    /**
     * The player view: every start, stop, reconnect, stream switch and VR mode change in this
     * class goes through it.
     */
    @BindView(R.id.surfaceParent)
    DemoPlayView mSurfaceParent;
    /**
     * Visible while a connection is pending; hidden on success, error, close or a manual stop.
     */
    @BindView(R.id.vrprogress)
    ProgressBar mVrprogress;
    @BindView(R.id.vr_playview)
    RelativeLayout mVrPlayview;
    @BindView(R.id.shang1)
    ImageView mShang1;
    @BindView(R.id.shang2)
    ImageView mShang2;
    @BindView(R.id.top_hung)
    ImageView mTopHung;
    @BindView(R.id.wall_hung)
    ImageView mWallHung;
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
    /**
     * Row of VR buttons, shown only when DemoInfo marks the device as VR.
     */
    @BindView(R.id.vr_sta)
    LinearLayout mVrSta;
    @BindView(R.id.demo_device_title)
    TitleView mDemoDeviceTitle;
    @BindView(R.id.demo_play_layout)
    LinearLayout demoPlayLayout;
    /**
     * Its measured width sizes the stream popup in showPop.
     */
    @BindView(R.id.my_scroll)
    LinearLayout myScroll;

    /**
     * mDeviceName, mStreamType and mIsVR are passed together to every startPlay and switchStream
     * call. The default "sub" stream matches the bd_text label that initView puts on the
     * resolution button.
     */
    private String mDeviceName = "";
    // 码流类型
    private String mStreamType = "sub";
    // VR
    private boolean mIsVR = false;


    @Override
    public void initView() {
        // With no DemoInfo there is no device name to play, so the activity finishes and returns
        // before any view is configured.
        DemoInfo demoInfo = (DemoInfo) getIntent().getSerializableExtra(DEMO_INFO);
        if (demoInfo == null) {
            finish();
            return;
        }
        mDeviceName = demoInfo.getDevice_name();
        mIsVR = demoInfo.isVr();
        ScreenOrientationUtil.getInstance().start(this);
        // The back button closes the player before finishing so that the stream is stopped first.
        mDemoDeviceTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭播放并退出
                mSurfaceParent.closePlay();
                finish();
            }
        });
        // The starting label matches the default sub stream; showPop later hands this text to the
        // popup as the current choice.
        mResolutionReal.setText(R.string.bd_text);
        // Sets the title as well as the VR row, so it must run after mDeviceName is read.
        isVROrNot();
    }

    @Override
    public void initData() {
        //设置中央按钮
        mSurfaceParent.setCenterImage(R.drawable.play_ico);
        //接口回调
        mSurfaceParent.setDemoPlayListener(this);
        // startPlay runs on a new thread rather than the caller's, and for VR devices it writes
        // mStreamType there before asking the player to start.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        }).start();
    }


    @Override
    public void loading() {
        // A connection is in progress, so the spinner is shown and the button offers close. Like
        // the other callbacks, the view work is passed to BitdogInterface.post with 3 instead of
        // being done directly in the callback.
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                //设置加载提示
                mVrprogress.setVisibility(View.VISIBLE);
                mCloseReal.setText(getString(R.string.close));
                mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_close3x), null, null);
            }
        }, 3);
    }

    @Override
    public void playSuccess() {
        // On success the spinner is hidden and the button offers close. The null check skips the
        // update if the view field is already null when the runnable runs.
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                //预览成功后
                if (null == mVrprogress) {
                    return;
                }
                mVrprogress.setVisibility(View.GONE);
                mCloseReal.setText(getString(R.string.close));
                mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_close3x), null, null);
            }
        }, 3);
    }

    @Override
    public void error(int type, int view, Object object) {
        // type, view and object are ignored. Any error hides the spinner and turns the button into
        // reconnect, so the next tap reaches closeView's reConnect branch when the player is
        // neither playing nor connecting.
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                //重连按钮
                if (null == mVrprogress) {
                    return;
                }
                mVrprogress.setVisibility(View.GONE);
                mCloseReal.setText(getString(R.string.single_reconnection));
                mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_reconnect_3x), null, null);
            }
        }, 3);
    }


    /**
     * Gives the same result on screen as error: spinner hidden, button set to reconnect.
     */
    @Override
    public void close() {
        //关闭接口
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                //关闭连接
                if (null == mVrprogress) {
                    return;
                }
                mVrprogress.setVisibility(View.GONE);
                mCloseReal.setText(getString(R.string.single_reconnection));
                mCloseReal.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_reconnect_3x), null, null);
            }
        }, 3);
    }

    @Override
    protected void onPause() {
        // Playback stops whenever the activity is paused. In this class it starts again only
        // through initData's startPlay or closeView's reconnect branch.
        super.onPause();
        //关闭播放
        mSurfaceParent.closePlay();
    }


    @OnClick({R.id.close_real, R.id.image_real, R.id.ptz_real, R.id.video_real, R.id.mute_real,
            R.id.resolution_real, R.id.shang1, R.id.shang2, R.id.top_hung, R.id.wall_hung, R.id.thang1, R.id.thang2,
            R.id.thang3, R.id.thang4, R.id.thang5, R.id.thang6, R.id.vr_sta})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_real://关闭按钮|重连按钮
                // isFastDoubleClick, keyed on this id, drops rapid repeat taps, so one burst of
                // taps cannot close and reconnect back to back.
                if (ButtonUtils.isFastDoubleClick(R.id.close_real)) {
                    return;
                }
                closeView(mCloseReal);
                break;
            case R.id.image_real:
            case R.id.ptz_real:
            case R.id.video_real:
            case R.id.mute_real:
                // These controls are not available for demo devices, so they only show a toast.
                ToastUtils.ToastMessage(this, getString(R.string.demo_inoperable));
                break;
            case R.id.resolution_real:
                // VR devices always play the main stream (see startPlay), so they get no stream
                // popup. Non-VR devices get it only while the player reports it is playing.
                if (mIsVR) {
                    return;
                }
                if (null != mSurfaceParent && mSurfaceParent.isPlayer()) {
                    showPop();
                }

                break;
            // The row container is bound for clicks but does nothing.
            case R.id.vr_sta:
                break;
            // Each VR button sends one number to setVRMode and another to setClickMode for the
            // icon highlight, and the two can differ. For example, shang1 sends 9 to the player
            // but 7 to setClickMode, and top_hung sends 0 but 2.
            case R.id.shang1://上挂
                mSurfaceParent.setVRMode(9);
                setClickMode(7);
                break;
            case R.id.shang2:
                mSurfaceParent.setVRMode(8);
                setClickMode(8);
                break;
            case R.id.top_hung:
                setClickMode(2);
                mSurfaceParent.setVRMode(0);
                break;
            case R.id.wall_hung:
                setClickMode(9);
                mSurfaceParent.setVRMode(9);

                break;
            case R.id.thang1:
                mSurfaceParent.setVRMode(1);
                setClickMode(1);
                break;
            case R.id.thang2:
                mSurfaceParent.setVRMode(2);
                setClickMode(2);
                break;
            case R.id.thang3:
                mSurfaceParent.setVRMode(3);
                setClickMode(3);
                break;
            case R.id.thang4:
                mSurfaceParent.setVRMode(4);
                setClickMode(4);
                break;
            case R.id.thang5:
                mSurfaceParent.setVRMode(5);
                setClickMode(5);
                break;
            case R.id.thang6:
                mSurfaceParent.setVRMode(6);
                setClickMode(6);
                break;
            default:
                break;
        }
    }

    @Override
    public void changeLanguage() {

    }

    /**
     * VR devices show the VR row with selection 2 highlighted, matching the default
     * setClickMode(2) state; other devices hide the row. The title is set in both cases.
     */
    private void isVROrNot() {
        if (mIsVR) { // 如果是VR设备，则显示相应按钮
            mVrSta.setVisibility(View.VISIBLE);
            setClickMode(2);
        } else {
            mVrSta.setVisibility(View.GONE);
        }
        mDemoDeviceTitle.setTitle(mDeviceName);
    }

    /**
     * Kept as a field so the option listeners created in showPop can dismiss the popup they belong
     * to.
     */
    private ChangeStreamPopup mPopup;

    /**
     * Builds a new popup on each call, one sixth of myScroll's measured width wide. For example,
     * 720 px gives 120 px; if myScroll has not been measured yet, the width is 0.
     */
    public void showPop() {
        int mMyScroll = myScroll.getMeasuredWidth();
        int width = mMyScroll / 6;
        mPopup = (ChangeStreamPopup) new ChangeStreamPopup(this, width, mResolutionReal.getText().toString(), true, true, false)
                .createPopup();
        // Each option dismisses the popup, relabels the button, sets mStreamType and asks the
        // player to switch. The bd and fluency options both select "sub", and hd selects "main".
        mPopup.bdTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
                mResolutionReal.setText(getString(R.string.bd_text));
                mStreamType = "sub";
                mSurfaceParent.switchStream(mDeviceName, mIsVR, mStreamType);
                Toast.makeText(mContext, R.string.bd_text, Toast.LENGTH_SHORT).show();
            }
        }).fluTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPopup.dismiss();
                mResolutionReal.setText(getString(R.string.fluency_tv));
                // The fluency option selects the sub stream.
                mStreamType = "sub";
                mSurfaceParent.switchStream(mDeviceName, mIsVR, mStreamType);
                Toast.makeText(mContext, R.string.fluency_tv, Toast.LENGTH_SHORT).show();
            }
        }).hdTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPopup.dismiss();
                mResolutionReal.setText(getString(R.string.hd_text));
                mStreamType = "main";
                mSurfaceParent.switchStream(mDeviceName, mIsVR, mStreamType);
                Toast.makeText(mContext, R.string.hd_text, Toast.LENGTH_SHORT).show();
            }
        });
        // Anchored to the resolution button and offset by -45 dp, converted to pixels for the
        // screen density.
        mPopup.showAtAnchorView(mResolutionReal, 4, 0, 0, SizeUtils.dp2px(-45.0F, mContext));

    }


    /**
     * Toggles on the player's state. If it is playing or connecting, the stream is closed and the
     * button shows reconnect; otherwise the spinner is shown, reConnect is called and the button
     * shows close straight away, before any callback arrives.
     */
    private void closeView(TextView textView) {
        if (mSurfaceParent.isPlayer() || mSurfaceParent.isConnecting()) {
            mSurfaceParent.closePlay();
            if (mVrprogress.getVisibility() == View.VISIBLE) {
                mVrprogress.setVisibility(View.GONE);
            }
            textView.setText(getString(R.string.single_reconnection));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_one_reconnect_3x), null, null);
        } else {
            mVrprogress.setVisibility(View.VISIBLE);
            mSurfaceParent.reConnect();
            textView.setText(getString(R.string.close));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_index_close3x), null, null);
        }
    }

    /**
     * Forcing "main" here means a VR device always starts on the main stream whatever mStreamType
     * held. The resolution popup is blocked for VR, so nothing in this class changes that later.
     */
    private void startPlay() {
        if (mIsVR) {
            mStreamType = "main";
        }
        //指定开启预览
        mSurfaceParent.startPlay(mDeviceName, mIsVR, mStreamType);
    }

    /**
     * Repaints all ten VR icons for one selection. Values 1 to 6 highlight the matching thang icon
     * along with top_hung, and leave wall_hung normal. Values 7 and 9 highlight shang1 and
     * wall_hung; 8 highlights shang2 and wall_hung. Any other value leaves every icon unchanged.
     */
    private void setClickMode(int position) {
        switch (position) {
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
                break;
            default:
                break;
        }
    }

    /**
     * The layout must contain every id bound and clicked above, or binding fails.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_demo_play;
    }
}
