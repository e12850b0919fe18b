/*
 * Serializable record of one alarm event: the device and channel that raised it, a picture
 * reference, its creation time as text and a type string. It only stores values and interprets
 * none of them.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * One alarm event (3002/4005); type "2"/"3" picks the kind of alarm.
 */
public class EventMsg implements Serializable {

    /**
     * Fixed at 1L, so an instance saved earlier can be read back only while the serialized form
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String am_id;
    private String device_id;
    private String device_name;
    private int channel;
    /**
     * Held as a plain string and never loaded or checked here.
     */
    private String pic;
    /**
     * Kept as text, so it is neither parsed nor checked against any date format.
     */
    private String create_time;
    /**
     * Stored unchanged, so values other than the two named in the class comment are kept as well.
     */
    private String type;

    public String getAm_id() {
        return am_id;
    }

    public void setAm_id(String am_id) {
        this.am_id = am_id;
    }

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

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
