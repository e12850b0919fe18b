/*
 * Holds one alarm-event device entry as plain strings, set and read through accessors with no
 * checks or conversion. Every field stays null until set, and the time and day values stay text,
 * so any date math or number parsing falls to the caller.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * A device that has alarm events (3001).
 */
public class AlarmDeviceInfo implements Serializable {

    /**
     * Fixed at 1 so that instances serialized earlier still deserialize after fields are added or
     * removed; a field missing from the stream comes back null.
     */
    private static final long serialVersionUID = 1L;

    private String device_id;
    private String device_name;
    /** Time of the newest event. */
    private String last_time;
    /** How many days of events are kept. */
    private String limit_days;
    private String pic;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getLimit_days() {
        return limit_days;
    }

    public void setLimit_days(String limit_days) {
        this.limit_days = limit_days;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
