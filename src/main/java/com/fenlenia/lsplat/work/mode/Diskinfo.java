/*
 * Serializable record of one NVR disk: its port number and its total and available capacity, held
 * with getters and setters only.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * One disk of an NVR, capacities in GB.
 */
public class Diskinfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int diskPort;
    private long diskTotalCap;
    /**
     * The setters take any value, and nothing here compares it with diskTotalCap.
     */
    private long diskAvlCap;

    public int getDiskPort() {
        return diskPort;
    }

    public void setDiskPort(int diskPort) {
        this.diskPort = diskPort;
    }

    public long getDiskTotalCap() {
        return diskTotalCap;
    }

    public void setDiskTotalCap(long diskTotalCap) {
        this.diskTotalCap = diskTotalCap;
    }

    public long getDiskAvlCap() {
        return diskAvlCap;
    }

    public void setDiskAvlCap(long diskAvlCap) {
        this.diskAvlCap = diskAvlCap;
    }
}
