package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.Group;
import java.util.List;

/**
 * The account's device groups (2013, and the cached value of the grouped device lists).
 */
public class GroupList {

    private int cmd;
    private int resultCode;
    /** The message to show on failure, or null. */
    private String errMsg;
    private List<Group> groups;

    public GroupList() {
    }

    public GroupList(int cmd, int resultCode, List<Group> groups) {
        this.cmd = cmd;
        this.resultCode = resultCode;
        this.groups = groups;
    }

    /** A failed answer carrying the message to show. */
    public static GroupList error(int cmd, int resultCode, String errMsg) {
        GroupList event = new GroupList();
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

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }
}
