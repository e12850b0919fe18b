package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.EqupInfo;

/**
 * Reply of 2039: the device found by serial number.
 */
public class SerialNumberDeviceInfoEvent extends ReplyEvent {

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
        return failed(new SerialNumberDeviceInfoEvent(), cmd, resultCode, errMsg);
    }

    public EqupInfo getDeviceInfo() {
        return deviceInfo;
    }
}
