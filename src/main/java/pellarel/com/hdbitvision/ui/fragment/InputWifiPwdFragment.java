/*
 * Takes a Wi-Fi name, security type and mode, asks for the password and moves on according to the
 * mode. newInstance writes the values both into fields and into the argument bundle, and initView
 * reads them back from the bundle, so they survive the fragment being re-created. In mode 1 two
 * event handlers form a chain: a successful 2053 reply starts command 2055, and its search event
 * ends the progress and opens the binding page. Both handlers ignore events unless the mode is 1.
 * This page moves on by popping itself and posting a MessageEvent naming the next fragment.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.LocalDevice;
import com.fenlenia.lsplat.work.mode.event.SearchDeviceResultEvent;
import com.google.android.material.textfield.TextInputLayout;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

/**
 * Asks the password of a secured Wi-Fi. In phone Wi-Fi mode (2) the name, password and security
 * go on to TipsFragment, which sends them to the camera. In device hotspot mode (1) the phone
 * joins the camera's hotspot (command 2053), searches it on the LAN (2055) and opens
 * SerialBindDeviceFragment for the first device found, as SearchLocalDeviceFragment does for open
 * hotspots.
 */
public class InputWifiPwdFragment extends BaseFragment {

    /**
     * Any mode other than 1 takes the phone path in next().
     */
    public static final int CONNECT_DEVICE_WIFI_MODE = 1;
    public static final int CONNECT_WIFI_PHONE_MODE = 2;

    @BindView(R.id.input_wifi_psd_title)
    TitleView mInputWifiPsdTitle;
    @BindView(R.id.wifi_name)
    TextView mWifiName;
    @BindView(R.id.wifi_psd_input)
    TextInputLayout mWifiPsdInput;

    /**
     * Keys of the argument bundle that newInstance writes and initView reads.
     */
    private static final String ARG_MODE = "mode";
    private static final String ARG_SSID = "ssid";
    private static final String ARG_SECURITY = "security";

    private int mMode;
    private String mSsid;
    private String mSecurity;
    /**
     * The password last typed; set by next().
     */
    private String mPassword;

    /**
     * @param dataEvevt int 1 = mode; strings: Wi-Fi name, security type
     */
    public static InputWifiPwdFragment newInstance(DataEvevt dataEvevt) {
        Bundle args = new Bundle();
        InputWifiPwdFragment fragment = new InputWifiPwdFragment();
        // A null event leaves mode 0 and an empty bundle, so next() takes the phone path with a
        // null name.
        if (dataEvevt != null) {
            fragment.mMode = dataEvevt.getDataInt1();
            fragment.mSsid = dataEvevt.getDataString1();
            fragment.mSecurity = dataEvevt.getDataString2();
            args.putInt(ARG_MODE, fragment.mMode);
            args.putString(ARG_SSID, fragment.mSsid);
            args.putString(ARG_SECURITY, fragment.mSecurity);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ui2_input_wifi_pwd;
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        // The key check keeps an empty bundle from overwriting the fields with 0 and null.
        if (args != null && args.containsKey(ARG_MODE)) {
            mMode = args.getInt(ARG_MODE);
            mSsid = args.getString(ARG_SSID);
            mSecurity = args.getString(ARG_SECURITY);
        }
        onBackKeyListener();
        mInputWifiPsdTitle.setTitle(getString(R.string.wifi_add));
        mInputWifiPsdTitle.setTitleRightText(getString(R.string.next));
        mInputWifiPsdTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mInputWifiPsdTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        mWifiName.setText(mSsid);
    }

    @Override
    public void initData() {
    }

    private void next() {
        EditText editText = mWifiPsdInput.getEditText();
        // Not trimmed, so spaces count as part of the password; a missing edit field counts as
        // empty.
        mPassword = editText == null ? "" : editText.getText().toString();
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.input_wifi_pwd));
            return;
        }
        if (mMode == CONNECT_DEVICE_WIFI_MODE) {
            // JSONObject.quote escapes quotes and backslashes, so a name such as ab"c still gives
            // valid JSON.
            String data = String.format("{\"account\":%s,\"password\":%s}", JSONObject.quote(mSsid), JSONObject.quote(mPassword));
            if (BitdogInterface.getInstance().exec(2053, data, 1).getExecResult() == 0) {
                // The popup stays up through both 2053 and 2055; connectWifi or searchLocalDevices
                // dismisses it.
                showProgressPopup();
            }
        } else {
            // This page is closed before its data is posted for TipsFragment.
            getFragmentManager().popBackStack();
            EventBus.getDefault().post(new MessageEvent<DataEvevt, Object>("TipsFragment.class",
                    new DataEvevt(new String[]{mSsid, mPassword, mSecurity})));
        }
    }

    /** The phone joined (or failed to join) the camera's hotspot. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectWifi(Result result) {
        // The mode check keeps a phone-mode page from reacting to 2053 replies.
        if (result == null || result.getCmd() != 2053 || mMode != CONNECT_DEVICE_WIFI_MODE) {
            return;
        }
        if (result.getExecResult() == 0) {
            ToastUtils.ToastMessage(mContext, getString(R.string.connect_ok));
            // The immediate return of 2055 is not examined; the popup waits for the search event.
            BitdogInterface.getInstance().exec(2055, "", 1);
        } else {
            dismissProgressPopup();
            handleError(result.getExecResult(), result.getCmd(), result.getObj());
        }
    }

    /** The LAN search after joining the hotspot: the first device found is bound. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchLocalDevices(SearchDeviceResultEvent resultEvent) {
        if (resultEvent == null || resultEvent.getCmd() != 2055 || mMode != CONNECT_DEVICE_WIFI_MODE) {
            return;
        }
        dismissProgressPopup();
        if (resultEvent.getResultCode() == 0) {
            List<LocalDevice> devices = resultEvent.getLocalDevices();
            if (devices != null && !devices.isEmpty()) {
                // Only the first device is used, however many the search found.
                LocalDevice device = devices.get(0);
                getFragmentManager().popBackStack();
                // Carries the device's id, IP, mode 1 and port to the binding page.
                EventBus.getDefault().post(new MessageEvent<DataEvevt, Object>("SerialBindDeviceFragment.class",
                        new DataEvevt(device.getDeviceId(), device.getDeviceIp(), CONNECT_DEVICE_WIFI_MODE, device.getDevicePort())));
            } else {
                ToastUtils.ToastMessage(mContext, getString(R.string.ui2_no_device_found));
            }
        } else {
            // On failure the page stays open, so the password can be entered again.
            handleError(resultEvent.getResultCode(), resultEvent.getCmd(), resultEvent.getErrMsg());
        }
    }

    @Override
    public void changeLanguage() {
    }
}
