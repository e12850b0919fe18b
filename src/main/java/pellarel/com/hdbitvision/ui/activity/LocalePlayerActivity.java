/*
 * Opens a LAN preview of one device passed in through start(). initView reads the device from the
 * intent, forces it online and titles the screen. It expands the device into one entry per channel
 * and adds a preview fragment for that list to play_view. initData sends command 2064 with the
 * device id and its local credentials.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.service.SystemEventService;
import pellarel.com.hdbitvision.ui.fragment.SNRealFragment;
import pellarel.com.hdbitvision.ui.fragment.SNVRFragment;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ScreenOrientationUtil;

/**
 * 内侧登录 预览
 */

public class LocalePlayerActivity extends BaseActivity {
    @BindView(R.id.sn_login_title)
    TitleView mSnLoginTitle;
    @BindView(R.id.play_view)
    FrameLayout mPlayView;

    private EqupInfo mDevice;

    /**
     * The device travels as a Serializable extra under "sn_login_play_mEqupInfo_key", which
     * initView reads back.
     */
    public static void start(Context context, EqupInfo mEqupInfo) {
        Intent intent = new Intent(context, LocalePlayerActivity.class);
        intent.putExtra("sn_login_play_mEqupInfo_key", mEqupInfo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_locale_player;
    }

    @Override
    public void initView() {
        mSnLoginTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent mIntent = getIntent();
        if (mIntent != null && mIntent.hasExtra("sn_login_play_mEqupInfo_key")) {
            // The device is marked online ("1") before the fragments see it; with no device the
            // activity finishes at once.
            mDevice = (EqupInfo) mIntent.getSerializableExtra("sn_login_play_mEqupInfo_key");
            if (mDevice != null) {
                /*默认都是在线*/
                mDevice.setIfOnLine("1");
            }
        }
        if (mDevice == null) {
            finish();
            return;
        }
        String title;

        // The title falls back from the device name to its id, and to "LAN" if the id is null too.
        if (!TextUtils.isEmpty(mDevice.getDeviceName())) {
            title = mDevice.getDeviceName();
        } else {
            title = mDevice.getEqupId();
        }

        mSnLoginTitle.setTitle(title == null ? "LAN" : title);


        int channel = 1;
        List<EqupInfo> channelList = new ArrayList<>();
        // An IPC device gives a single entry, the device itself. Anything else is cloned once per
        // channel, e.g. getChannelSum() of 4 gives clones with mode 1 to 4, each named by
        // getChannelOrderName(i).
        if ((mDevice.isIPC())) {
            channelList.add(mDevice);
        } else {
            channel = mDevice.getChannelSum();
            for (int i = 1; i <= channel; i++) {
                EqupInfo mode = mDevice.clone();

                mode.setMode(i);
                mode.setChannelName(mDevice.getChannelOrderName(i));
                channelList.add(mode);
            }
        }

        // Only the detail type "IPC_5" selects SNVRFragment; every other type uses SNRealFragment.
        if ("IPC_5".equals(mDevice.getDeviceDetatilType())) {
            addToBackStackFragment(R.id.play_view, SNVRFragment.newInstance(channelList));
        } else {
            addToBackStackFragment(R.id.play_view, SNRealFragment.newInstance(channelList));
        }
    }


    @Override
    public void initData() {
        BitdogInterface.getInstance().exec(2064, String.format
                ("{\"device_id\":\"%s\",\"account\":\"%s\",\"password\":\"%s\"}",
                        mDevice.getEqupId(), mDevice.getLocalUser(), mDevice.getLocalPwd()), 1);
    }

    @Override
    public void bindServiceSuccess() {
        SystemEventService mSystemEventService = getSystemEventService();
        if (mSystemEventService != null) {
            // Turned on only once the service is bound and not null.
            mSystemEventService.setTimeCompute(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the screen orientation helper when the player screen is destroyed.
        ScreenOrientationUtil.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void changeLanguage() {
    }
}
