package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.CloudVideoBean;
import java.util.List;

/**
 * Reply of 3004/3005: cloud videos of one device and day (paged).
 */
public class CloudVideoEvent {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
    private List<CloudVideoBean> cloudVideoBeans;

    public CloudVideoEvent() {
    }

    public CloudVideoEvent(int cmd, int resultCode, List<CloudVideoBean> cloudVideoBeans) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.cloudVideoBeans = cloudVideoBeans;
    }

    /** A failed answer carrying the message to show. */
    public static CloudVideoEvent error(int cmd, int resultCode, String errMsg) {
        CloudVideoEvent event = new CloudVideoEvent();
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

    public List<CloudVideoBean> getCloudVideoBeans() {
        return cloudVideoBeans;
    }

    public void setCloudVideoBeans(List<CloudVideoBean> cloudVideoBeans) {
        this.cloudVideoBeans = cloudVideoBeans;
    }
}
