package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.LoginAccountInfo;
import java.util.List;

/**
 * Reply of 2068: the saved accounts for switching.
 */
public class LoginAccountInfoEvent {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
    private List<LoginAccountInfo> loginAccountInfos;

    public LoginAccountInfoEvent() {
    }

    public LoginAccountInfoEvent(int cmd, int resultCode, List<LoginAccountInfo> loginAccountInfos) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.loginAccountInfos = loginAccountInfos;
    }

    /** A failed answer carrying the message to show. */
    public static LoginAccountInfoEvent error(int cmd, int resultCode, String errMsg) {
        LoginAccountInfoEvent event = new LoginAccountInfoEvent();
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

    public List<LoginAccountInfo> getLoginAccountInfos() {
        return loginAccountInfos;
    }

    public void setLoginAccountInfos(List<LoginAccountInfo> loginAccountInfos) {
        this.loginAccountInfos = loginAccountInfos;
    }
}
