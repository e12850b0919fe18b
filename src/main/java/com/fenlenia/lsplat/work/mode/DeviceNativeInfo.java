/*
 * Collects what was read from one device into a single bean: firmware update state, motion alarm,
 * storage, stream settings, image push and face/AI options. Some values only make sense in pairs:
 * currentFaceMode selects an entry of faceModes, and each DeviceStream keeps its own index into
 * its resolution list. Lists and nested objects are stored and returned by reference, so a caller
 * that edits a returned list changes this object too. Every field keeps its Java default (null, 0
 * or false) until set.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Parameters read from an IPC (or NVR) over P2P (1001): firmware, alarm, storage, streams, push, AI.
 */
public class DeviceNativeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serialNum;
    private boolean hasDeviceUpdate;
    private String currentVersion;
    /**
     * Meaningful only together with hasDeviceUpdate; nothing here compares it with currentVersion.
     */
    private String newVersion;
    /** Firmware update state: 1 downloading, 2 upgrading, else idle. */
    private int checkStatus;
    private boolean reStart;
    private List<Motdata> motdata;
    /**
     * Capability flag that goes with motDetOn. motDetOn holds the switch for a single device,
     * while NVR channels keep theirs in motNVRDetOn.
     */
    private boolean supportMotDetOn;
    private boolean motDetOn;
    /** Motion switch per NVR channel. */
    private List<Boolean> motNVRDetOn;
    /** The alarm-area configuration (JSON), null when the device has none. */
    private String areaAlarm;
    /** GB. */
    private String tfCardTotalCap;
    /** GB. */
    private String tfCardAvlCap;
    /**
     * Per-disk data, kept beside the TF-card capacities; both can be filled, and nothing here
     * reconciles them.
     */
    private List<Diskinfo> diskinfo;
    /**
     * One entry per stream, in list order; each entry keeps its own current resolution index.
     */
    private List<DeviceStream> stream;
    private StreamEnable enable;
    /** 1 when the device can push images. */
    private int supportPushImage;
    /**
     * The push switch itself; supportPushImage tells whether the device can push at all, and this
     * flag stays false until set.
     */
    private boolean pushImage;
    private List<Integer> pushTimes;
    private int currentPushTime;
    private List<Integer> faceModes;
    /** Index into faceModes. */
    private int currentFaceMode;
    private int smartDeviceType;
    private List<String> faceAttrLibrary;
    private boolean issmart;

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public boolean isHasDeviceUpdate() {
        return hasDeviceUpdate;
    }

    public void setHasDeviceUpdate(boolean hasDeviceUpdate) {
        this.hasDeviceUpdate = hasDeviceUpdate;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public boolean isReStart() {
        return reStart;
    }

    public void setReStart(boolean reStart) {
        this.reStart = reStart;
    }

    public List<Motdata> getMotdata() {
        return motdata;
    }

    public void setMotdata(List<Motdata> motdata) {
        this.motdata = motdata;
    }

    public boolean isSupportMotDetOn() {
        return supportMotDetOn;
    }

    public void setSupportMotDetOn(boolean supportMotDetOn) {
        this.supportMotDetOn = supportMotDetOn;
    }

    public boolean isMotDetOn() {
        return motDetOn;
    }

    public void setMotDetOn(boolean motDetOn) {
        this.motDetOn = motDetOn;
    }

    /**
     * A null list means setMotNVRDetOn was never called; each element is the switch for one
     * channel, in list order.
     */
    public List<Boolean> getMotNVRDetOn() {
        return motNVRDetOn;
    }

    public void setMotNVRDetOn(List<Boolean> motNVRDetOn) {
        this.motNVRDetOn = motNVRDetOn;
    }

    /**
     * Null means there is no alarm-area configuration; an empty string gets no special handling
     * here.
     */
    public String getAreaAlarm() {
        return areaAlarm;
    }

    public void setAreaAlarm(String areaAlarm) {
        this.areaAlarm = areaAlarm;
    }

    /**
     * Both capacities are strings in GB. For example, a total of "32" and an available "20.5" give
     * 11.5 GB used, but only after the caller parses both values.
     */
    public String getTfCardTotalCap() {
        return tfCardTotalCap;
    }

    public void setTfCardTotalCap(String tfCardTotalCap) {
        this.tfCardTotalCap = tfCardTotalCap;
    }

    public String getTfCardAvlCap() {
        return tfCardAvlCap;
    }

    public void setTfCardAvlCap(String tfCardAvlCap) {
        this.tfCardAvlCap = tfCardAvlCap;
    }

    public List<Diskinfo> getDiskinfo() {
        return diskinfo;
    }

    public void setDiskinfo(List<Diskinfo> diskinfo) {
        this.diskinfo = diskinfo;
    }

    public List<DeviceStream> getStream() {
        return stream;
    }

    public void setStream(List<DeviceStream> stream) {
        this.stream = stream;
    }

    public StreamEnable getEnable() {
        return enable;
    }

    public void setEnable(StreamEnable enable) {
        this.enable = enable;
    }

    /**
     * Returns the stored int, in which 1 means the device can push images, so test it with == 1.
     */
    public int isSupportPushImage() {
        return supportPushImage;
    }

    public void setSupportPushImage(int supportPushImage) {
        this.supportPushImage = supportPushImage;
    }

    public boolean isPushImage() {
        return pushImage;
    }

    public void setPushImage(boolean pushImage) {
        this.pushImage = pushImage;
    }

    public List<Integer> getPushTimes() {
        return pushTimes;
    }

    public void setPushTimes(List<Integer> pushTimes) {
        this.pushTimes = pushTimes;
    }

    public int getCurrentPushTime() {
        return currentPushTime;
    }

    public void setCurrentPushTime(int currentPushTime) {
        this.currentPushTime = currentPushTime;
    }

    public List<Integer> getFaceModes() {
        return faceModes;
    }

    public void setFaceModes(List<Integer> faceModes) {
        this.faceModes = faceModes;
    }

    public int getCurrentFaceMode() {
        return currentFaceMode;
    }

    public void setCurrentFaceMode(int currentFaceMode) {
        this.currentFaceMode = currentFaceMode;
    }

    public int getSmartDeviceType() {
        return smartDeviceType;
    }

    public void setSmartDeviceType(int smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    public List<String> getFaceAttrLibrary() {
        return faceAttrLibrary;
    }

    public void setFaceAttrLibrary(List<String> faceAttrLibrary) {
        this.faceAttrLibrary = faceAttrLibrary;
    }

    public boolean isIssmart() {
        return issmart;
    }

    public void setIssmart(boolean issmart) {
        this.issmart = issmart;
    }
}
