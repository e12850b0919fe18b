package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.AlarmDeviceInfo;
import java.util.List;

/**
 * Reply of 3001: the devices with alarm events.
 */
public class AlarmDeviceList extends ReplyEvent {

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
        return failed(new AlarmDeviceList(), cmd, resultCode, errMsg);
    }

    public List<AlarmDeviceInfo> getAlarmDeviceLists() {
        return alarmDeviceLists;
    }
}
