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

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getExecResult() {
        return execResult;
    }

    public void setExecResult(int execResult) {
        this.execResult = execResult;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<LoginRecord> getLoginRecordList() {
        return loginRecordList;
    }

    public void setLoginRecordList(List<LoginRecord> loginRecordList) {
        this.loginRecordList = loginRecordList;
    }
}
