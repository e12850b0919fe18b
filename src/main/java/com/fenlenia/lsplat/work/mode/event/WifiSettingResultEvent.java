package com.fenlenia.lsplat.work.mode.event;

import java.util.List;

/**
 * Reply of 2056: the ids of the devices that joined the Wi-Fi.
 */
public class WifiSettingResultEvent extends ReplyEvent {

    private List<String> deviceIds;

    public WifiSettingResultEvent() {
    }

    public WifiSettingResultEvent(int cmd, int resultCode, List<String> deviceIds) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.deviceIds = deviceIds;
    }

    /** A failed answer carrying the message to show. */
    public static WifiSettingResultEvent error(int cmd, int resultCode, String errMsg) {
        return failed(new WifiSettingResultEvent(), cmd, resultCode, errMsg);
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }
}
