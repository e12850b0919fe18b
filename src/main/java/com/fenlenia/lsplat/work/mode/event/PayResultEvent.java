package com.fenlenia.lsplat.work.mode.event;

/**
 * Reply of the payments 3010/3011 (and 3007 free gift).
 */
public class PayResultEvent {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
    /** New end time of the service. */
    private String mTimeInfo;
    /** "1" when the device now uses cloud storage. */
    private String mUseCloud;

    public PayResultEvent() {
    }

    public PayResultEvent(int cmd, int resultCode, String mTimeInfo) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.mTimeInfo = mTimeInfo;
    }

    /** A failed answer carrying the message to show. */
    public static PayResultEvent error(int cmd, int resultCode, String errMsg) {
        PayResultEvent event = new PayResultEvent();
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

    public String getmTimeInfo() {
        return mTimeInfo;
    }

    public void setmTimeInfo(String mTimeInfo) {
        this.mTimeInfo = mTimeInfo;
    }

    public String getmUseCloud() {
        return mUseCloud;
    }

    public void setmUseCloud(String mUseCloud) {
        this.mUseCloud = mUseCloud;
    }
}
