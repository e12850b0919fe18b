package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.AlarmDeviceInfo;
import java.util.List;

/**
 * Reply of 3001: the devices with alarm events.
 */
public class AlarmDeviceList {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
    private List<AlarmDeviceInfo> alarmDeviceLists;

    public AlarmDeviceList() {
    }

    public AlarmDeviceList(int cmd, int resultCode, List<AlarmDeviceInfo> alarmDeviceLists) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.alarmDeviceLists = alarmDeviceLists;
    }

    /** A failed answer carrying the message to show. */
    public static AlarmDeviceList error(int cmd, int resultCode, String errMsg) {
        AlarmDeviceList event = new AlarmDeviceList();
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

    public List<AlarmDeviceInfo> getAlarmDeviceLists() {
        return alarmDeviceLists;
    }

    public void setAlarmDeviceLists(List<AlarmDeviceInfo> alarmDeviceLists) {
        this.alarmDeviceLists = alarmDeviceLists;
    }
}
