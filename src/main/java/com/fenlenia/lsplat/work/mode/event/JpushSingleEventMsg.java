package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.EventMsg;

/**
 * Reply of 4005: one alarm event opened from a push notification.
 */
public class JpushSingleEventMsg extends ReplyEvent {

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
        return failed(new JpushSingleEventMsg(), cmd, resultCode, errMsg);
    }

    public EventMsg getEventMsgs() {
        return eventMsgs;
    }
}
