package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * A saved serial-number login (2058).
 */
public class SerialLoginRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String account;
    private String password;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
