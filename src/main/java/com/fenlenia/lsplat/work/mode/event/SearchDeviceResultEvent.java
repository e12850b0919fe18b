package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.LocalDevice;
import java.util.List;

/**
 * Reply of 2055: the devices found on the LAN.
 */
public class SearchDeviceResultEvent {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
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
        SearchDeviceResultEvent event = new SearchDeviceResultEvent();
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

    public List<LocalDevice> getLocalDevices() {
        return localDevices;
    }

    public void setLocalDevices(List<LocalDevice> localDevices) {
        this.localDevices = localDevices;
    }
}
