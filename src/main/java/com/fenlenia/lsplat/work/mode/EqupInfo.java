package com.fenlenia.lsplat.work.mode;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A device (IPC or NVR) as the device lists and the player see it. For an NVR the player works on
 * clones, one per channel, with mode = the channel number (from 1) and channelName set.
 * Kinds: a cloud device of the account (all flags false), a direct (IP) device (isDirect), a
 * device added by serial number without an account (checkIsSNLocaleDevice), a device found on
 * the LAN and played there (isLocalePlayer), an entry of the locally saved favourites
 * (isLocaleSaveDevice).
 */
public class EqupInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** Serial number; "ip:port" for a direct device. */
    private String equpId;
    private String deviceName;
    private String cateId;
    private String cateName;
    /** e.g. "IPC_1", "IPC_5" (fisheye), "NVR_8", "XVR_16"; "IPC"/"NVR" for direct devices. */
    private String deviceDetatilType;
    private String deviceDetatilTypeName;
    /** The name of the channel this object plays (per-channel clones). */
    private String channelName;
    /** The channel this object plays, from 1. */
    private int mode;
    private int channelSum;
    private String order_num;
    /** The device's own account and password (P2P login). */
    private String localUser;
    private String localPwd;
    /** "1" online. */
    private String ifOnLine;
    /** "1" when cloud storage can be bought / is in use. */
    private String canUseCloudStorage;
    private String useCloudStorage;
    /** The address a direct device is reached at, "ip:port" (its old_url for 2048). */
    private String deviceConnectServer;
    private String localeDeviceIp;
    private int port;
    private boolean direct;
    private boolean sNLocaleDevice;
    private boolean localePlayer;
    private boolean localeSaveDevice;
    private int replay_data_rate;
    private int replay_video_type;
    private List<ChannelInfoEntity> infoEntitys;

    @Override
    public EqupInfo clone() {
        try {
            EqupInfo copy = (EqupInfo) super.clone();
            if (infoEntitys != null) {
                copy.infoEntitys = new ArrayList<>(infoEntitys);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean isIPC() {
        return deviceDetatilType != null && deviceDetatilType.toUpperCase().startsWith("IPC");
    }

    /** "IPC" or "NVR", the model family the device list picks the icon by. */
    public String getEquoModleStr() {
        return isIPC() ? "IPC" : "NVR";
    }

    public boolean isOnLine() {
        return "1".equals(ifOnLine);
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public boolean checkIsSNLocaleDevice() {
        return sNLocaleDevice;
    }

    public void setSNLocaleDevice(boolean sNLocaleDevice) {
        this.sNLocaleDevice = sNLocaleDevice;
    }

    public boolean isLocalePlayer() {
        return localePlayer;
    }

    public void setLocalePlayer(boolean localePlayer) {
        this.localePlayer = localePlayer;
    }

    public boolean isLocaleSaveDevice() {
        return localeSaveDevice;
    }

    public void setLocaleSaveDevice(boolean localeSaveDevice) {
        this.localeSaveDevice = localeSaveDevice;
    }

    /** The channel number without a sign (favourite entries may carry it negated). */
    public int getAbsMode() {
        return Math.abs(mode);
    }

    /** The channel's own name, or "CH" + channel when it has none. */
    public String getChannelOrderName(int channel) {
        ChannelInfoEntity entity = findChannel(channel);
        if (entity != null && !TextUtils.isEmpty(entity.getChannel_name())) {
            return entity.getChannel_name();
        }
        return "CH" + channel;
    }

    public void setChannelOrderName(int channel, String name) {
        obtainChannel(channel).setChannel_name(name);
    }

    public void setReplay_data_rate(int rate, int channel) {
        obtainChannel(channel).setReplay_data_rate(rate);
    }

    public void setReplay_video_type(int type, int channel) {
        obtainChannel(channel).setReplay_video_type(type);
    }

    /** The direct device's settings (2049/2048), or null when this is no direct device. */
    public DirectInfo createDirectInfo() {
        String address = !TextUtils.isEmpty(deviceConnectServer) ? deviceConnectServer : equpId;
        if (!direct || TextUtils.isEmpty(address)) {
            return null;
        }
        String ip = localeDeviceIp;
        int p = port;
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            if (TextUtils.isEmpty(ip)) {
                ip = address.substring(0, colon);
            }
            if (p == 0) {
                try {
                    p = Integer.parseInt(address.substring(colon + 1).trim());
                } catch (NumberFormatException e) {
                    p = 0;
                }
            }
        } else if (TextUtils.isEmpty(ip)) {
            ip = address;
        }
        DirectInfo info = new DirectInfo();
        info.setDeviceId(address);
        info.setDeviceType(deviceDetatilType);
        info.setDeviceName(deviceName);
        info.setIp(ip);
        info.setPort(p);
        info.setUser(localUser);
        info.setPassword(localPwd);
        info.setChannelNumber(channelSum);
        return info;
    }

    private ChannelInfoEntity findChannel(int channel) {
        if (infoEntitys != null) {
            for (ChannelInfoEntity entity : infoEntitys) {
                if (entity != null && entity.getChannel() == channel) {
                    return entity;
                }
            }
        }
        return null;
    }

    private ChannelInfoEntity obtainChannel(int channel) {
        ChannelInfoEntity entity = findChannel(channel);
        if (entity == null) {
            entity = new ChannelInfoEntity();
            entity.setDevice_id(equpId);
            entity.setChannel(channel);
            entity.setOrder_num(channel);
            if (infoEntitys == null) {
                infoEntitys = new ArrayList<>();
            }
            infoEntitys.add(entity);
        }
        return entity;
    }

    public String getEqupId() {
        return equpId;
    }

    public void setEqupId(String equpId) {
        this.equpId = equpId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getDeviceDetatilType() {
        return deviceDetatilType;
    }

    public void setDeviceDetatilType(String deviceDetatilType) {
        this.deviceDetatilType = deviceDetatilType;
    }

    public String getDeviceDetatilTypeName() {
        return deviceDetatilTypeName;
    }

    public void setDeviceDetatilTypeName(String deviceDetatilTypeName) {
        this.deviceDetatilTypeName = deviceDetatilTypeName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getChannelSum() {
        return channelSum;
    }

    public void setChannelSum(int channelSum) {
        this.channelSum = channelSum;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getLocalUser() {
        return localUser;
    }

    public void setLocalUser(String localUser) {
        this.localUser = localUser;
    }

    public String getLocalPwd() {
        return localPwd;
    }

    public void setLocalPwd(String localPwd) {
        this.localPwd = localPwd;
    }

    public String getIfOnLine() {
        return ifOnLine;
    }

    public void setIfOnLine(String ifOnLine) {
        this.ifOnLine = ifOnLine;
    }

    public String getCanUseCloudStorage() {
        return canUseCloudStorage;
    }

    public void setCanUseCloudStorage(String canUseCloudStorage) {
        this.canUseCloudStorage = canUseCloudStorage;
    }

    public String getUseCloudStorage() {
        return useCloudStorage;
    }

    public void setUseCloudStorage(String useCloudStorage) {
        this.useCloudStorage = useCloudStorage;
    }

    public String getDeviceConnectServer() {
        return deviceConnectServer;
    }

    public void setDeviceConnectServer(String deviceConnectServer) {
        this.deviceConnectServer = deviceConnectServer;
    }

    public String getLocaleDeviceIp() {
        return localeDeviceIp;
    }

    public void setLocaleDeviceIp(String localeDeviceIp) {
        this.localeDeviceIp = localeDeviceIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getReplay_data_rate() {
        return replay_data_rate;
    }

    public void setReplay_data_rate(int replay_data_rate) {
        this.replay_data_rate = replay_data_rate;
    }

    public int getReplay_video_type() {
        return replay_video_type;
    }

    public void setReplay_video_type(int replay_video_type) {
        this.replay_video_type = replay_video_type;
    }

    public List<ChannelInfoEntity> getInfoEntitys() {
        return infoEntitys;
    }

    public void setInfoEntitys(List<ChannelInfoEntity> infoEntitys) {
        this.infoEntitys = infoEntitys;
    }

    @Override
    public String toString() {
        return "EqupInfo{equpId=" + equpId + ", deviceName=" + deviceName + ", type=" + deviceDetatilType
                + ", mode=" + mode + ", channelSum=" + channelSum + ", online=" + ifOnLine + "}";
    }
}
