package com.fenlenia.lsplat.third;

import com.fenlenia.lsplat.third.jpush.JPushAction;
import com.fenlenia.lsplat.work.BaseWork;
import com.pellarel.lsapc.lsacore.mode.Result;

/**
 * Push through JPushAction: 2006 checks whether the user's tag is bound, 2008 turns push on with
 * the given tag (the user id), 2009 turns it off. JPushAction and its receiver post the Results.
 */
public class ThirdWork extends BaseWork {

    private final JPushAction mJPushAction = new JPushAction();

    @Override
    public int[] commands() {
        return new int[]{2006, 2008, 2009};
    }

    @Override
    public Result exec(int cmd, String data) {
        switch (cmd) {
            case 2006:
                mJPushAction.checkJpushTag();
                return ok(cmd, null);
            case 2008:
                JPushAction.openClose(true);
                mJPushAction.startJPush(data == null ? "" : data.trim());
                return ok(cmd, null);
            case 2009:
                JPushAction.openClose(false);
                mJPushAction.stopJPush();
                return ok(cmd, null);
            default:
                return fail(cmd, -1, "Unknown command " + cmd);
        }
    }
}
