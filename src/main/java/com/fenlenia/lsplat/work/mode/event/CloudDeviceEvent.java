package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.CloudDeviceBean;
import java.util.List;

/**
 * Reply of 3003: the devices with cloud storage.
 */
public class CloudDeviceEvent {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
    private List<CloudDeviceBean> cloudDeviceBeans;

    public CloudDeviceEvent() {
    }

    public CloudDeviceEvent(int cmd, int resultCode, List<CloudDeviceBean> cloudDeviceBeans) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.cloudDeviceBeans = cloudDeviceBeans;
    }

    /** A failed answer carrying the message to show. */
    public static CloudDeviceEvent error(int cmd, int resultCode, String errMsg) {
        CloudDeviceEvent event = new CloudDeviceEvent();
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

    public List<CloudDeviceBean> getCloudDeviceBeans() {
        return cloudDeviceBeans;
    }

    public void setCloudDeviceBeans(List<CloudDeviceBean> cloudDeviceBeans) {
        this.cloudDeviceBeans = cloudDeviceBeans;
    }
}
