package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.EventMsg;
import java.util.List;

/**
 * Reply of 3002/3008: alarm events of one device.
 */
public class EventMsgEvent {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
    private List<EventMsg> eventMsgs;

    public EventMsgEvent() {
    }

    public EventMsgEvent(int cmd, int resultCode, List<EventMsg> eventMsgs) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.eventMsgs = eventMsgs;
    }

    /** A failed answer carrying the message to show. */
    public static EventMsgEvent error(int cmd, int resultCode, String errMsg) {
        EventMsgEvent event = new EventMsgEvent();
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

    public List<EventMsg> getEventMsgs() {
        return eventMsgs;
    }

    public void setEventMsgs(List<EventMsg> eventMsgs) {
        this.eventMsgs = eventMsgs;
    }
}
