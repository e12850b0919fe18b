/*
 * Serializable holder for a device reached by address, with its port, login, type, name and
 * channel count, and only getters and setters. EqupInfo.createDirectInfo builds one from a direct
 * EqupInfo.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * A device reached directly by IP (2047/2048/2049); deviceId is "ip:port".
 */
public class DirectInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceId;
    /** "IPC", "NVR"... */
    private String deviceType;
    private String deviceName;
    private String ip;
    /**
     * Stays 0 when neither the EqupInfo port nor the text after the last colon parses as a number.
     */
    private int port;
    private String user;
    private String password;
    private int channelNumber;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    @Override
    public String toString() {
        // Leaves out user and password.
        return "DirectInfo{deviceId=" + deviceId + ", deviceType=" + deviceType + ", deviceName=" + deviceName
                + ", ip=" + ip + ", port=" + port + ", channelNumber=" + channelNumber + "}";
    }
}
