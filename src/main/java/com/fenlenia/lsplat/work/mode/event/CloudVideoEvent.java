package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.CloudVideoBean;
import java.util.List;

/**
 * Reply of 3004/3005: cloud videos of one device and day (paged).
 */
public class CloudVideoEvent extends ReplyEvent {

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
        return failed(new CloudVideoEvent(), cmd, resultCode, errMsg);
    }

    public List<CloudVideoBean> getCloudVideoBeans() {
        return cloudVideoBeans;
    }
}
