/*
 * Reads one LAN-search JSON object into a LocalDevice, then turns it into an EqupInfo marked for
 * local play. parse tries the snake_case keys first, falls back to camelCase ones and drops
 * objects without an id.
 */
package com.fenlenia.lsplat.work.mode;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A device found by the LAN search (2055, NativeMediaPlayer.JniGetLocalDevices()).
 * JSON form: {"device_id":"...","ip":"...","port":34567,"device_type":"IPC_1","channel_number":1}.
 */
public class LocalDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String deviceIp;
    private int devicePort;
    /** The detail type, e.g. "IPC_1", "IPC_5" (fisheye) or "NVR_8". */
    private String DEVICE_TYPE;
    private int channelNumber;

    /** Reads one device; null when the object is null or has no device id. */
    public static LocalDevice parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The camelCase value is the fallback, so {"deviceId":"A1"} with no device_id still gives
        // "A1". An empty id from both keys makes parse return null.
        String id = json.optString("device_id", json.optString("deviceId", ""));
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        LocalDevice device = new LocalDevice();
        device.setDeviceId(id);
        device.setDeviceIp(json.optString("ip", json.optString("deviceIp", "")));
        device.setDevicePort(json.optInt("port", json.optInt("devicePort", 0)));
        device.setDEVICE_TYPE(json.optString("device_type", json.optString("DEVICE_TYPE", "")));
        // Defaults to 1 when neither channel_number nor channelNumber is present.
        device.setChannelNumber(json.optInt("channel_number", json.optInt("channelNumber", 1)));
        return device;
    }

    /** The device as an EqupInfo to play on the LAN (online, address ip:port, named by its id). */
    public EqupInfo item2EqupInfo() {
        EqupInfo info = new EqupInfo();
        info.setEqupId(deviceId);
        info.setDeviceName(deviceId);
        info.setDeviceDetatilType(DEVICE_TYPE == null ? "" : DEVICE_TYPE);
        info.setDeviceDetatilTypeName(DEVICE_TYPE == null ? "" : DEVICE_TYPE);
        info.setIfOnLine("1");
        info.setLocaleDeviceIp(deviceIp);
        info.setPort(devicePort);
        info.setDeviceConnectServer(deviceIp + ":" + devicePort);
        // setDeviceDetatilType must run before this line because isIPC reads it. An IPC always
        // gets 1 channel. Other types get channelNumber, raised to at least 1, so a reported 8
        // stays 8 and a reported 0 becomes 1.
        info.setChannelSum(info.isIPC() ? 1 : Math.max(1, channelNumber));
        // Selects the first channel, since channels count from 1.
        info.setMode(1);
        info.setLocalePlayer(true);
        return info;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public int getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public String getDEVICE_TYPE() {
        return DEVICE_TYPE;
    }

    public void setDEVICE_TYPE(String DEVICE_TYPE) {
        this.DEVICE_TYPE = DEVICE_TYPE;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }
}
