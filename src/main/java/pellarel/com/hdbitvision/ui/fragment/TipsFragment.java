/*
 * Checks Wi-Fi credentials before device search. newInstance takes the SSID, password and type
 * from a DataEvevt, and the title's right text runs check, which sends command 2056 with the SSID
 * and password. The reply arrives as a WifiSettingResultEvent on the main thread. On success the
 * native layer's local devices are deleted, this screen is popped and the three values are
 * forwarded in a MessageEvent naming SearchDeviceFragment.class; failures go to handleError.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.event.WifiSettingResultEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.xc.p2pVideo.NativeMediaPlayer;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TipsFragment extends BaseFragment {
    @BindView(R.id.tips_title)
    TitleView tipsTitle;
    private String mSsid = "";
    private String mWifiPwd = "";
    private String mWifiType = "";


    /**
     * Reads the DataEvevt's first three strings as SSID, password and type; check does not send
     * the type, but it is forwarded after success.
     */
    public static TipsFragment newInstance(DataEvevt event) {
        Bundle args = new Bundle();
        TipsFragment fragment = new TipsFragment();
        fragment.mSsid = event.getDataString1();
        fragment.mWifiPwd = event.getDataString2();
        fragment.mWifiType = event.getDataString3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tips;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        tipsTitle.setTitle(getString(R.string.wifi_add));
        tipsTitle.setTitleRightText(getString(R.string.next));
        tipsTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        tipsTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(mSsid, mWifiPwd);
            }
        });

    }

    @Override
    public void initData() {
    }


    /**
     * 检查wifi账号密码
     */
    private void check(String account, String password) {
        // The SSID and password travel under the keys account and password, quoted by
        // JSONObject.quote; only an execResult of 0 opens the progress popup, and the outcome
        // arrives in checkTheWifi.
        if (BitdogInterface.getInstance().exec(2056,
                String.format("{\"account\":%s,\"password\":%s}", JSONObject.quote(account), JSONObject.quote(password)),
                1).getExecResult() == 0) {
            showProgressPopup();
        }

    }


    /**
     * 检查wifi密码回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkTheWifi(WifiSettingResultEvent resultEvent) {
        // A null event only closes the progress popup.
        if (resultEvent == null) {
            dismissProgressPopup();
            return;
        }
        int cmd = resultEvent.getCmd();
        int resultCode = resultEvent.getResultCode();
        if (cmd == 2056) {//wifi密码验证结果
            if (resultCode == 0) {
                dismissProgressPopup();
                // All local devices are deleted in the native layer before search is requested,
                // and the values are forwarded in the order SSID, password, type.
                NativeMediaPlayer.JniDeleteAllLocalDevices();
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new MessageEvent<>("SearchDeviceFragment.class", new DataEvevt(new String[]{mSsid, mWifiPwd, mWifiType})));
            } else {
                // Errors go to the shared handler with the event's device ids.
                handleError(resultCode, cmd, resultEvent.getDeviceIds());
            }
        }
    }

    @Override
    public void changeLanguage() {

    }
}
