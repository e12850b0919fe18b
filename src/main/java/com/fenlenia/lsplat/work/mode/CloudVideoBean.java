/*
 * Describes one stored cloud video as a plain bean: vl_id identifies the video, device_id and
 * channel place it, and video_url holds its address. No field is checked or converted.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * One cloud-storage video (3004/3005).
 */
public class CloudVideoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vl_id;
    private String device_id;
    private int channel;
    /**
     * Kept as the text received, so ordering or formatting by time needs the caller to parse it
     * first.
     */
    private String create_time;
    private String video_url;

    public String getVl_id() {
        return vl_id;
    }

    public void setVl_id(String vl_id) {
        this.vl_id = vl_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
