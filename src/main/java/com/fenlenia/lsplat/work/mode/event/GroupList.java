package com.fenlenia.lsplat.work.mode.event;

import com.fenlenia.lsplat.work.mode.Group;
import java.util.List;

/**
 * The account's device groups (2013, and the cached value of the grouped device lists).
 */
public class GroupList extends ReplyEvent {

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
        return failed(new GroupList(), cmd, resultCode, errMsg);
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }
}
