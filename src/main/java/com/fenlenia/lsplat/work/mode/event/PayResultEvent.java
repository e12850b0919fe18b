package com.fenlenia.lsplat.work.mode.event;

/**
 * Reply of the payments 3010/3011 (and 3007 free gift).
 */
public class PayResultEvent extends ReplyEvent {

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
        return failed(new PayResultEvent(), cmd, resultCode, errMsg);
    }

    public String getmTimeInfo() {
        return mTimeInfo;
    }

    public String getmUseCloud() {
        return mUseCloud;
    }

    public void setmUseCloud(String mUseCloud) {
        this.mUseCloud = mUseCloud;
    }
}
