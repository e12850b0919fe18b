package com.fenlenia.lsplat.work.mode.event;

import java.util.List;

/**
 * Reply of 2056: the ids of the devices that joined the Wi-Fi.
 */
public class WifiSettingResultEvent {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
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
        WifiSettingResultEvent event = new WifiSettingResultEvent();
        event.cmd = cmd;
        event.resultCode = resultCode;
        event.errMsg = errMsg;
        return event;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }
}
