/*
 * Hosts live preview, playback or VR viewing of one device received in the intent, swapping
 * fragments inside the play_view frame. initData reads the device, gives multi-channel devices one
 * default channel entry per channel, sets the title and opens the VR view for detail type "IPC_5"
 * or the preview otherwise. The title's right button switches to playback, while the title's back
 * button and the system back key return from playback to that starting view or close the activity.
 * showFg does the swap asynchronously through BitdogInterface, so fragmentTag is updated before
 * each call and is what the back handlers read to know which view is current.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.ChannelInfoEntity;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.service.SystemEventService;
import pellarel.com.hdbitvision.ui.fragment.SNRealFragment;
import pellarel.com.hdbitvision.ui.fragment.SNReplayFragment;
import pellarel.com.hdbitvision.ui.fragment.SNVRFragment;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ScreenOrientationUtil;

public class SNPlayActivity extends BaseActivity {

    @BindView(R.id.sn_login_title)
    TitleView mSnLoginTitle;
    @BindView(R.id.play_view)
    FrameLayout mPlayView;

    /**
     * Empty until initData picks the first view; "play_back_fg_tag" is the only value the back
     * handlers treat specially.
     */
    private String fragmentTag = "";

    /**
     * Rebuilt from scratch on every showFg, so each new fragment gets a fresh list rather than one
     * shared with the previous fragment.
     */
    private List<EqupInfo> choosePlaying;
    private SNVRFragment snvrFragment;
    private EqupInfo mEqupInfo;
    private SNRealFragment snRealFragment;
    private SNReplayFragment snReplayFragment;

    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_snplay;
    }

    @Override
    public void initView() {
        // Started here and stopped in onDestroy; the two calls must stay paired.
        ScreenOrientationUtil.getInstance().start(this);

        mSnLoginTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only playback has a view to go back to; from preview or VR the button closes the
                // activity.
                if (fragmentTag.equals("play_back_fg_tag")) {
                    // Restores the switch icon, which the playback branch of showFg hides.
                    mSnLoginTitle.setRightImg(R.drawable.icon_switch_3x);
                    if ("IPC_5".equals(mEqupInfo.getDeviceDetatilType())) {
                        fragmentTag = "vr_fg_tag";
                        showFg("vr_fg_tag");
                    } else {
                        fragmentTag = "preview_fg_tag";
                        showFg("preview_fg_tag");
                    }
                } else {
                    finish();
                }
            }
        });
        mSnLoginTitle.setRightImg(R.drawable.icon_switch_3x);
        mSnLoginTitle.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag is set before showFg because the fragment swap happens later on another
                // posted task.
                fragmentTag = "play_back_fg_tag";
                showFg("play_back_fg_tag");
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without this extra mEqupInfo stays null and the check below finishes the activity.
        if (intent != null && intent.hasExtra("sn_login_play_mEqupInfo_key")) {
            mEqupInfo = (EqupInfo) intent.getSerializableExtra("sn_login_play_mEqupInfo_key");
            // For example getChannelSum() of 4 yields entries CH1 to CH4 with channel and order
            // numbers 1 to 4; a sum of 0 or less leaves the list empty.
            if (mEqupInfo != null && !mEqupInfo.isIPC()) { // build default channel entries for multi-channel devices
                int chunnelNum = mEqupInfo.getChannelSum();
                List<ChannelInfoEntity> infoEntityList = new ArrayList<>();
                for (int i = 1; i <= chunnelNum; i++) {
                    ChannelInfoEntity channelInfoEntity = new ChannelInfoEntity();
                    channelInfoEntity.setDevice_id(mEqupInfo.getEqupId());
                    channelInfoEntity.setChannel_name("CH" + i);
                    channelInfoEntity.setChannel(i);
                    channelInfoEntity.setOrder_num(i);
                    infoEntityList.add(channelInfoEntity);
                }
                mEqupInfo.setInfoEntitys(infoEntityList);
            }
        }
        // Every later path dereferences mEqupInfo, so nothing past this point may run without it.
        if (mEqupInfo == null) {
            finish();
            return;
        }
        // Title falls back from device name to device id, and to "SN" when the id is also null.
        String title = !TextUtils.isEmpty(mEqupInfo.getDeviceName()) ? mEqupInfo.getDeviceName() : mEqupInfo.getEqupId();
        title = title == null ? "SN" : title;
        mSnLoginTitle.setTitle(title);
        if ("IPC_5".equals(mEqupInfo.getDeviceDetatilType())) {
            fragmentTag = "vr_fg_tag";
            showFg("vr_fg_tag");
        } else {
            fragmentTag = "preview_fg_tag";
            showFg("preview_fg_tag");
        }


    }

    @Override
    public void bindServiceSuccess() {
        super.bindServiceSuccess();
        SystemEventService systemEventService = getSystemEventService();
        if (systemEventService != null) {
            // Only acts when the base class hands back a bound service.
            systemEventService.setTimeCompute(true);
        }
    }

    /**
     * Posts a task that sleeps 200 ms on whichever thread runs it, then posts a second task that
     * builds choosePlaying and shows the fragment matching key; a key outside the three tags
     * builds the list but shows nothing.
     */
    public void showFg(final String key) {
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        choosePlaying = new ArrayList<>();
                        // A multi-channel device becomes one clone per channel with mode set to
                        // the channel number, e.g. 2 channels give clones with modes 1 and 2; a
                        // single IPC device is passed as it is.
                        if (!mEqupInfo.isIPC()) {
                            int num = mEqupInfo.getChannelSum();
                            for (int i = 1; i <= num; i++) {
                                EqupInfo d = mEqupInfo.clone();
                                d.setMode(i);
                                d.setChannelName(mEqupInfo.getChannelOrderName(i));
                                choosePlaying.add(d);
                            }
                        } else {
                            choosePlaying.add(mEqupInfo);
                        }
                        switch (key) {
                            case "preview_fg_tag":
                                showSNRealFragment(choosePlaying);
                                break;
                            case "play_back_fg_tag":
                                // The switch button stays hidden while playback is shown and is
                                // restored when leaving it.
                                mSnLoginTitle.setRightImgVisibility(View.GONE);
                                showSNReplayFragment(choosePlaying);
                                break;
                            case "vr_fg_tag":
                                showSNVRFragment(choosePlaying);
                                break;
                        }
                    }
                }, 3);
            }
        }, 1);
    }

    /**
     * Each show method creates a new fragment, keeps it in its field, replaces whatever play_view
     * holds and commits through the base class's commitShowFragment.
     */
    public void showSNRealFragment(List<EqupInfo> choosePlaying) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        snRealFragment = SNRealFragment.newInstance(choosePlaying);
        ft.replace(R.id.play_view, snRealFragment);
        commitShowFragment(ft, snRealFragment);
    }

    public void showSNReplayFragment(List<EqupInfo> choosePlaying) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        snReplayFragment = SNReplayFragment.newInstance(choosePlaying);
        ft.replace(R.id.play_view, snReplayFragment);
        commitShowFragment(ft, snReplayFragment);
    }

    public void showSNVRFragment(List<EqupInfo> choosePlaying) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        snvrFragment = SNVRFragment.newInstance(choosePlaying);
        ft.replace(R.id.play_view, snvrFragment);
        commitShowFragment(ft, snvrFragment);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title's back button, so the key and the button behave alike.
        if (fragmentTag.equals("play_back_fg_tag")) {
            mSnLoginTitle.setRightImg(R.drawable.icon_switch_3x);
            if ("IPC_5".equals(mEqupInfo.getDeviceDetatilType())) {
                fragmentTag = "vr_fg_tag";
                showFg("vr_fg_tag");
            } else {
                fragmentTag = "preview_fg_tag";
                showFg("preview_fg_tag");
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the orientation utility started in initView.
        ScreenOrientationUtil.getInstance().stop();
    }
}
