package com.fenlenia.lsplat.work.mode.event;

/**
 * Reply of the grouped device lists (2014/2015/2016/3023/2052): the GroupList is in BitdogInterface.getData(KEY).
 */
public class DataKey {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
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
        DataKey event = new DataKey();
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

    public String getKEY() {
        return KEY;
    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }
}
