/*
 * Serializable holder of a saved account's login name, password and user id, with getters and
 * setters only.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * A saved account for switching (2068).
 */
public class LoginAccountInfo implements Serializable {

    /**
     * Fixed at 1L, so saved instances stay readable only while the serialized form stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String account;
    private String password;
    private String userId;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
