package com.fenlenia.lsplat.work.mode.event;

/**
 * What every reply event carries: the command it answers, its result code (0 = success) and,
 * on failure, the message to show.
 */
public class ReplyEvent {

    protected int cmd;
    protected int resultCode;
    /** The message to show on failure, or null. */
    protected String errMsg;

    /** Fills a failed answer: the command, its code and the message to show. */
    protected static <T extends ReplyEvent> T failed(T event, int cmd, int resultCode, String errMsg) {
        event.cmd = cmd;
        event.resultCode = resultCode;
        event.errMsg = errMsg;
        return event;
    }

    public int getCmd() {
        return cmd;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
