package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.LoginRecord;
import java.util.List;

/**
 * Reply of 2028: the local login history, newest first.
 */
public class LoginHistoryEvent {

    private int cmd;
    private int execResult;
    /** The message to show on failure, or null. */
    private String errMsg;
    private List<LoginRecord> loginRecordList;

    public LoginHistoryEvent() {
    }

    public LoginHistoryEvent(int cmd, int execResult, List<LoginRecord> loginRecordList) {
        this.cmd = cmd;
        this.execResult = execResult;
        this.loginRecordList = loginRecordList;
    }

    /** A failed answer carrying the message to show. */
    public static LoginHistoryEvent error(int cmd, int execResult, String errMsg) {
        LoginHistoryEvent event = new LoginHistoryEvent();
        event.cmd = cmd;
        event.execResult = execResult;
        event.errMsg = errMsg;
        return event;
    }

    public int getCmd() {
        return cmd;
    }

    public int getExecResult() {
        return execResult;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<LoginRecord> getLoginRecordList() {
        return loginRecordList;
    }
}
