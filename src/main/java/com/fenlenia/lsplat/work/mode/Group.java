/*
 * Serializable entry of the device list, holding a group's id, name, position string and EqupInfo
 * devices. It can also stand for a separator row rather than a real group.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import java.util.List;

/**
 * A device group of the account (2013/2014...): id "1" is the default group, "-2" the favourites.
 */
public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;
    private String groupPosition;
    /**
     * Stored by reference: setDevices keeps the caller's list and getDevices returns it, so a
     * change on either side shows in the group. It can be null when never set.
     */
    private List<EqupInfo> devices;
    /** A blank separator row in the device list. */
    private boolean line;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(String groupPosition) {
        this.groupPosition = groupPosition;
    }

    public List<EqupInfo> getDevices() {
        return devices;
    }

    public void setDevices(List<EqupInfo> devices) {
        this.devices = devices;
    }

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }
}
