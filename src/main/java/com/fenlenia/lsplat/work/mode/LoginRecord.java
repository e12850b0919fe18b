/*
 * Serializable login history entry that holds an account name and its password as plain strings,
 * with no logic beyond getters and setters.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * A local login history entry (2028).
 */
public class LoginRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String password;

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
