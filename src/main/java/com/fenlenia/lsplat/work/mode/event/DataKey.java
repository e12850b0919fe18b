package com.fenlenia.lsplat.work.mode.event;

/**
 * Reply of the grouped device lists (2014/2015/2016/3023/2052): the GroupList is in BitdogInterface.getData(KEY).
 */
public class DataKey extends ReplyEvent {

    /** "group_device_data_work" + cmd. */
    private String KEY;

    public DataKey() {
    }

    public DataKey(int cmd, int resultCode, String KEY) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.KEY = KEY;
    }

    /** A failed answer carrying the message to show. */
    public static DataKey error(int cmd, int resultCode, String errMsg) {
        return failed(new DataKey(), cmd, resultCode, errMsg);
    }

    public String getKEY() {
        return KEY;
    }
}
