package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.EventMsg;

/**
 * Reply of 4005: one alarm event opened from a push notification.
 */
public class JpushSingleEventMsg {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
    private EventMsg eventMsgs;

    public JpushSingleEventMsg() {
    }

    public JpushSingleEventMsg(int cmd, int resultCode, EventMsg eventMsgs) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.eventMsgs = eventMsgs;
    }

    /** A failed answer carrying the message to show. */
    public static JpushSingleEventMsg error(int cmd, int resultCode, String errMsg) {
        JpushSingleEventMsg event = new JpushSingleEventMsg();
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

    public EventMsg getEventMsgs() {
        return eventMsgs;
    }

    public void setEventMsgs(EventMsg eventMsgs) {
        this.eventMsgs = eventMsgs;
    }
}
