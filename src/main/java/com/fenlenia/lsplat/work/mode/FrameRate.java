package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * Frame rate of a stream: the maximum and the current value.
 */
public class FrameRate implements Serializable {

    private static final long serialVersionUID = 1L;

    private int totle_rate;
    private int now_rate;

    public int getTotle_rate() {
        return totle_rate;
    }

    public void setTotle_rate(int totle_rate) {
        this.totle_rate = totle_rate;
    }

    public int getNow_rate() {
        return now_rate;
    }

    public void setNow_rate(int now_rate) {
        this.now_rate = now_rate;
    }
}
