package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.LocalDevice;
import java.util.List;

/**
 * Reply of 2055: the devices found on the LAN.
 */
public class SearchDeviceResultEvent extends ReplyEvent {

    private List<LocalDevice> localDevices;

    public SearchDeviceResultEvent() {
    }

    public SearchDeviceResultEvent(int cmd, int resultCode, List<LocalDevice> localDevices) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.localDevices = localDevices;
    }

    /** A failed answer carrying the message to show. */
    public static SearchDeviceResultEvent error(int cmd, int resultCode, String errMsg) {
        return failed(new SearchDeviceResultEvent(), cmd, resultCode, errMsg);
    }

    public List<LocalDevice> getLocalDevices() {
        return localDevices;
    }
}
