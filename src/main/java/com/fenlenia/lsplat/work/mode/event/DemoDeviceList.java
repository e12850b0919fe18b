package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.DemoInfo;
import java.util.List;

/**
 * Reply of 2040: the demo devices.
 */
public class DemoDeviceList extends ReplyEvent {

    private List<DemoInfo> demoInfos;

    public DemoDeviceList() {
    }

    public DemoDeviceList(int cmd, int resultCode, List<DemoInfo> demoInfos) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.demoInfos = demoInfos;
    }

    /** A failed answer carrying the message to show. */
    public static DemoDeviceList error(int cmd, int resultCode, String errMsg) {
        return failed(new DemoDeviceList(), cmd, resultCode, errMsg);
    }

    public List<DemoInfo> getDemoInfos() {
        return demoInfos;
    }
}
