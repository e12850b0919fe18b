package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import java.util.List;

/**
 * The encoding switch of a device: current and available code types.
 */
public class StreamEnable implements Serializable {

    private static final long serialVersionUID = 1L;

    private int now_code_type;
    private List<String> exist_code_type;
    private boolean issupport;
    private boolean isopen;

    public int getNow_code_type() {
        return now_code_type;
    }

    public void setNow_code_type(int now_code_type) {
        this.now_code_type = now_code_type;
    }

    public List<String> getExist_code_type() {
        return exist_code_type;
    }

    public void setExist_code_type(List<String> exist_code_type) {
        this.exist_code_type = exist_code_type;
    }

    public boolean isIssupport() {
        return issupport;
    }

    public void setIssupport(boolean issupport) {
        this.issupport = issupport;
    }

    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }
}
