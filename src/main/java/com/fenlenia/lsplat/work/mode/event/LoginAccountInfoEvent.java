package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.LoginAccountInfo;
import java.util.List;

/**
 * Reply of 2068: the saved accounts for switching.
 */
public class LoginAccountInfoEvent extends ReplyEvent {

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
        return failed(new LoginAccountInfoEvent(), cmd, resultCode, errMsg);
    }

    public List<LoginAccountInfo> getLoginAccountInfos() {
        return loginAccountInfos;
    }
}
