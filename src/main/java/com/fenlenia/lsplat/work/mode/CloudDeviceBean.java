/*
 * Groups a cloud-storage device with its channel list, each channel a nested CloudChannelBean that
 * repeats the device_id so it can be passed on without its parent. Both classes are plain
 * Serializable beans with no checks. The list is stored and returned by reference, so edits to it
 * show in this object, and it stays null until setCloudChannelList is called.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import java.util.List;

/**
 * A device with cloud storage (3003) and its channels.
 */
public class CloudDeviceBean implements Serializable {

    /**
     * Fixed at 1 so that serialized devices still deserialize after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String device_id;
    private String device_name;
    private String device_model;
    /**
     * Null until set, so callers that iterate must handle null as well as an empty list.
     */
    private List<CloudChannelBean> cloudChannelList;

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

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public List<CloudChannelBean> getCloudChannelList() {
        return cloudChannelList;
    }

    public void setCloudChannelList(List<CloudChannelBean> cloudChannelList) {
        this.cloudChannelList = cloudChannelList;
    }

    /** One channel of a cloud-storage device. */
    public static class CloudChannelBean implements Serializable {

        /**
         * The nested class has its own UID because, as a static nested class, it serializes as a
         * separate class.
         */
        private static final long serialVersionUID = 1L;

        private String device_id;
        private int channel;
        private String channel_name;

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

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }
    }
}
