/*
 * Serializable description of one user a device is shared with: id, nickname, real name and an
 * image reference, all held as strings without checks.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * A user a device is shared with (2033).
 */
public class Member implements Serializable {

    /**
     * Fixed at 1L, so stored instances fail to read back if it changes.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String nickName;
    private String realName;
    /**
     * Stored as given, and this class neither loads nor checks the image reference.
     */
    private String userImg;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
