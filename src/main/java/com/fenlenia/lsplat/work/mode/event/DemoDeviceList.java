package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.DemoInfo;
import java.util.List;

/**
 * Reply of 2040: the demo devices.
 */
public class DemoDeviceList {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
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
        DemoDeviceList event = new DemoDeviceList();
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

    public List<DemoInfo> getDemoInfos() {
        return demoInfos;
    }

    public void setDemoInfos(List<DemoInfo> demoInfos) {
        this.demoInfos = demoInfos;
    }
}
