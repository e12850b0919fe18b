/*
 * Serializable snapshot of one NVR channel's settings as read over P2P: link state, type and codec
 * codes, stream enable and stream list, motion and smart schedules with their switches, alarm
 * area, face modes, audio and volume, PIR and light settings, and firmware update state. It only
 * stores values: every method is a plain getter or setter without validation, and list fields are
 * kept by reference.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Parameters of one NVR channel read over P2P (4003).
 */
public class NvrChannelInfo implements Serializable {

    /**
     * Fixed at 1L, so a change to it makes instances serialized earlier fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int channel;
    /** 1 when the channel's camera is linked. */
    private int channelLinkStatus;
    /**
     * channel_type and code_type are integer codes that this class stores without interpreting.
     */
    private int channel_type;
    private int code_type;
    /**
     * Held by reference and null on a new object until setEnable is called.
     */
    private StreamEnable enable;
    /**
     * Kept as passed, and getStream returns that same list, so a caller that changes it changes
     * this object.
     */
    private List<DeviceStream> stream;
    /**
     * Separate from motdata, so switching it off leaves the schedule list untouched.
     */
    private boolean motswitch;
    /**
     * Each Motdata carries its own week index, and nothing here ties a day to its list position.
     */
    private List<Motdata> motdata;
    /**
     * Same pattern as the motion pair: the switch and the smartdata list are set independently.
     */
    private boolean smartswitch;
    private List<Smartdata> smartdata;
    /** The alarm-area configuration (JSON), null when the channel has none. */
    private String areaAlarm;
    /**
     * faceModes and currentFaceMode are set separately, and nothing here checks that the current
     * mode appears in the list.
     */
    private List<Integer> faceModes;
    private int currentFaceMode;
    /**
     * The config flag and ipcAudioEnable are separate fields, so the enable value can be set
     * whatever hasIPCAudioCfg holds.
     */
    private boolean hasIPCAudioCfg;
    private boolean ipcAudioEnable;
    private int maxVolume;
    /**
     * setNowVolume stores any int, and no clamp keeps it within 0..maxVolume.
     */
    private int nowVolume;
    private boolean hasPirControl;
    private boolean lightOpen;
    private boolean lightAlarm;
    private boolean rightEnable;
    private boolean leftEnable;
    /**
     * Stored without a range check.
     */
    private int nowSensitity;
    /**
     * lightNowDuring is not bounded by lightMaxDuring here, and both setters take any int.
     */
    private int lightMaxDuring;
    private int lightNowDuring;
    private boolean hasOnliveUpdate;
    private int checkStatus;
    /**
     * curVersion, onlineVersion and versionLog are plain strings, and no version comparison
     * happens in this class.
     */
    private String curVersion;
    private String onlineVersion;
    private String versionLog;
    private int downUpdatefileStatus;
    /**
     * Set from outside and not bounded to 0..100 here.
     */
    private int progressBar;
    private boolean mChannelRestart;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannelLinkStatus() {
        return channelLinkStatus;
    }

    public void setChannelLinkStatus(int channelLinkStatus) {
        this.channelLinkStatus = channelLinkStatus;
    }

    public int getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(int channel_type) {
        this.channel_type = channel_type;
    }

    public int getCode_type() {
        return code_type;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public StreamEnable getEnable() {
        return enable;
    }

    public void setEnable(StreamEnable enable) {
        this.enable = enable;
    }

    public List<DeviceStream> getStream() {
        return stream;
    }

    public void setStream(List<DeviceStream> stream) {
        this.stream = stream;
    }

    public boolean isMotswitch() {
        return motswitch;
    }

    public void setMotswitch(boolean motswitch) {
        this.motswitch = motswitch;
    }

    public List<Motdata> getMotdata() {
        return motdata;
    }

    public void setMotdata(List<Motdata> motdata) {
        this.motdata = motdata;
    }

    public boolean isSmartswitch() {
        return smartswitch;
    }

    public void setSmartswitch(boolean smartswitch) {
        this.smartswitch = smartswitch;
    }

    public List<Smartdata> getSmartdata() {
        return smartdata;
    }

    public void setSmartdata(List<Smartdata> smartdata) {
        this.smartdata = smartdata;
    }

    public String getAreaAlarm() {
        return areaAlarm;
    }

    /**
     * Takes the alarm-area JSON as raw text and does not parse or check it, so malformed text is
     * kept as is.
     */
    public void setAreaAlarm(String areaAlarm) {
        this.areaAlarm = areaAlarm;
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

    public boolean isHasIPCAudioCfg() {
        return hasIPCAudioCfg;
    }

    public void setHasIPCAudioCfg(boolean hasIPCAudioCfg) {
        this.hasIPCAudioCfg = hasIPCAudioCfg;
    }

    public boolean isIpcAudioEnable() {
        return ipcAudioEnable;
    }

    public void setIpcAudioEnable(boolean ipcAudioEnable) {
        this.ipcAudioEnable = ipcAudioEnable;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public int getNowVolume() {
        return nowVolume;
    }

    public void setNowVolume(int nowVolume) {
        this.nowVolume = nowVolume;
    }

    public boolean isHasPirControl() {
        return hasPirControl;
    }

    public void setHasPirControl(boolean hasPirControl) {
        this.hasPirControl = hasPirControl;
    }

    public boolean isLightOpen() {
        return lightOpen;
    }

    public void setLightOpen(boolean lightOpen) {
        this.lightOpen = lightOpen;
    }

    public boolean isLightAlarm() {
        return lightAlarm;
    }

    public void setLightAlarm(boolean lightAlarm) {
        this.lightAlarm = lightAlarm;
    }

    public boolean isRightEnable() {
        return rightEnable;
    }

    public void setRightEnable(boolean rightEnable) {
        this.rightEnable = rightEnable;
    }

    public boolean isLeftEnable() {
        return leftEnable;
    }

    public void setLeftEnable(boolean leftEnable) {
        this.leftEnable = leftEnable;
    }

    public int getNowSensitity() {
        return nowSensitity;
    }

    public void setNowSensitity(int nowSensitity) {
        this.nowSensitity = nowSensitity;
    }

    public int getLightMaxDuring() {
        return lightMaxDuring;
    }

    public void setLightMaxDuring(int lightMaxDuring) {
        this.lightMaxDuring = lightMaxDuring;
    }

    public int getLightNowDuring() {
        return lightNowDuring;
    }

    public void setLightNowDuring(int lightNowDuring) {
        this.lightNowDuring = lightNowDuring;
    }

    public boolean isHasOnliveUpdate() {
        return hasOnliveUpdate;
    }

    public void setHasOnliveUpdate(boolean hasOnliveUpdate) {
        this.hasOnliveUpdate = hasOnliveUpdate;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public String getOnlineVersion() {
        return onlineVersion;
    }

    public void setOnlineVersion(String onlineVersion) {
        this.onlineVersion = onlineVersion;
    }

    public String getVersionLog() {
        return versionLog;
    }

    public void setVersionLog(String versionLog) {
        this.versionLog = versionLog;
    }

    public int getDownUpdatefileStatus() {
        return downUpdatefileStatus;
    }

    public void setDownUpdatefileStatus(int downUpdatefileStatus) {
        this.downUpdatefileStatus = downUpdatefileStatus;
    }

    public int getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(int progressBar) {
        this.progressBar = progressBar;
    }

    public boolean ismChannelRestart() {
        return mChannelRestart;
    }

    public void setmChannelRestart(boolean mChannelRestart) {
        this.mChannelRestart = mChannelRestart;
    }
}
