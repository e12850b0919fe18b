package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.EventMsg;
import java.util.List;

/**
 * Reply of 3002/3008: alarm events of one device.
 */
public class EventMsgEvent extends ReplyEvent {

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
        return failed(new EventMsgEvent(), cmd, resultCode, errMsg);
    }

    public List<EventMsg> getEventMsgs() {
        return eventMsgs;
    }
}
