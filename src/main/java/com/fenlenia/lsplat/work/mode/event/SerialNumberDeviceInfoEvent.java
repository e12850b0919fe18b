package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.EqupInfo;

/**
 * Reply of 2039: the device found by serial number.
 */
public class SerialNumberDeviceInfoEvent {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
    private EqupInfo deviceInfo;

    public SerialNumberDeviceInfoEvent() {
    }

    public SerialNumberDeviceInfoEvent(int cmd, int resultCode, EqupInfo deviceInfo) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.deviceInfo = deviceInfo;
    }

    /** A failed answer carrying the message to show. */
    public static SerialNumberDeviceInfoEvent error(int cmd, int resultCode, String errMsg) {
        SerialNumberDeviceInfoEvent event = new SerialNumberDeviceInfoEvent();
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

    public EqupInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(EqupInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
