package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.CloudDeviceBean;
import java.util.List;

/**
 * Reply of 3003: the devices with cloud storage.
 */
public class CloudDeviceEvent extends ReplyEvent {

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
        return failed(new CloudDeviceEvent(), cmd, resultCode, errMsg);
    }

    public List<CloudDeviceBean> getCloudDeviceBeans() {
        return cloudDeviceBeans;
    }
}
