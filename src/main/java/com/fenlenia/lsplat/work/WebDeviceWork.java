package com.fenlenia.lsplat.work;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.fenlenia.lsplat.work.mode.LocalDevice;
import com.fenlenia.lsplat.work.mode.event.SearchDeviceResultEvent;
import com.fenlenia.lsplat.work.mode.event.WifiSettingResultEvent;
import com.fenlenia.lsplat.work.net.CloudApi;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * LAN devices and Wi-Fi setup: joins the phone to a Wi-Fi network (2053), searches the LAN
 * (2055), checks Wi-Fi credentials and starts the Wi-Fi link that devices listen to (2056), and
 * sends Wi-Fi credentials to a device in AP mode (2057).
 */
public class WebDeviceWork extends BaseWork {

    /** Code of bad input (empty SSID, WPA password of the wrong length, no Wi-Fi). */
    public static final int CODE_FAILED = -1;

    @Override
    public int[] commands() {
        return new int[]{2053, 2055, 2056, 2057};
    }

    @Override
    public Result exec(int cmd, String data) {
        JSONObject in = CloudApi.parse(data);
        switch (cmd) {
            case 2053:
                return reply(connectWifi(in.optString("account"), in.optString("password")));
            case 2055:
                return search();
            case 2056:
                return wifiLink(in.optString("account"), in.optString("password"));
            case 2057:
                return reply(apSetWifi(in));
            default:
                return fail(cmd, CODE_FAILED, null);
        }
    }

    private static Result reply(Result result) {
        post(result);
        return result;
    }

    /** WPA passwords are 8 to 63 characters; an empty one means an open network. */
    private static String checkWifi(String ssid, String pwd) {
        if (TextUtils.isEmpty(ssid)) {
            return "The Wi-Fi name is empty";
        }
        if (pwd.length() > 0 && (pwd.length() < 8 || pwd.length() > 63)) {
            return "The Wi-Fi password must have 8 to 63 characters";
        }
        return null;
    }

    /** Joins the phone to the network ssid through WifiManager. */
    private Result connectWifi(String ssid, String pwd) {
        String error = checkWifi(ssid, pwd);
        if (error != null) {
            return fail(2053, CODE_FAILED, error);
        }
        WifiManager wifi = mContext == null ? null
                : (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return fail(2053, CODE_FAILED, "Wi-Fi is not available");
        }
        try {
            if (!wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(true);
            }
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (pwd.isEmpty()) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + pwd + "\"";
            }
            int netId = wifi.addNetwork(config);
            if (netId == -1 || !wifi.enableNetwork(netId, true)) {
                return fail(2053, CODE_FAILED, "Could not join " + ssid);
            }
        } catch (RuntimeException e) {
            return fail(2053, CODE_FAILED, "Could not join " + ssid);
        }
        NativeMediaPlayer.JniSetLocalNetwork(ssid);
        return ok(2053, null);
    }

    /** The devices the LAN search sees now. */
    private Result search() {
        List<LocalDevice> devices = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(NativeMediaPlayer.JniGetLocalDevices()).getJSONArray("devices");
            for (int i = 0; i < array.length(); i++) {
                LocalDevice device = LocalDevice.parse(array.optJSONObject(i));
                if (device != null) {
                    devices.add(device);
                }
            }
        } catch (Exception e) {
            post(SearchDeviceResultEvent.error(2055, CODE_FAILED, "The LAN search failed"));
            return fail(2055, CODE_FAILED, null);
        }
        post(new SearchDeviceResultEvent(2055, 0, devices));
        return ok(2055, devices);
    }

    /** Checks the credentials and starts the Wi-Fi link; answers the devices that joined. */
    private Result wifiLink(String ssid, String pwd) {
        String error = checkWifi(ssid, pwd);
        int code = error == null ? NativeMediaPlayer.JniWifiLinkSendStart(ssid, pwd) : CODE_FAILED;
        if (code != 0) {
            post(WifiSettingResultEvent.error(2056, code, error != null ? error : "The Wi-Fi link could not start"));
            return fail(2056, code, error);
        }
        List<String> joined = NativeMediaPlayer.JniWifiLinkGetJoined();
        post(new WifiSettingResultEvent(2056, 0, joined));
        return ok(2056, joined);
    }

    /** Sends the Wi-Fi credentials to the device in AP mode at ip:port. */
    private Result apSetWifi(JSONObject in) {
        String ssid = in.optString("account");
        String pwd = in.optString("password");
        String error = checkWifi(ssid, pwd);
        if (error != null) {
            return fail(2057, CODE_FAILED, error);
        }
        int code = NativeMediaPlayer.JniApSetWifi(in.optString("device_id"), in.optString("ip"),
                in.optInt("port"), in.optString("dev_user"), in.optString("dev_pwd"), ssid, pwd);
        return code == 0 ? ok(2057, null) : fail(2057, code, null);
    }
}
