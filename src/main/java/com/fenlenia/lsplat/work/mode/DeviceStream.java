/*
 * Describes one stream's settings. The active resolution is resolution.get(now_resolution): for
 * ["1920x1080", "1280x720"] with now_resolution 1 it is "1280x720". A null list or an out-of-range
 * index makes that lookup fail.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import java.util.List;

/**
 * One video stream of a device or channel: resolutions, quality and frame rate.
 */
public class DeviceStream implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> resolution;
    /** Index into resolution. */
    private int now_resolution;
    private int quality;
    /**
     * Held by reference and null until set, like the list above.
     */
    private FrameRate frame_rate;

    public List<String> getResolution() {
        return resolution;
    }

    public void setResolution(List<String> resolution) {
        this.resolution = resolution;
    }

    public int getNow_resolution() {
        return now_resolution;
    }

    public void setNow_resolution(int now_resolution) {
        this.now_resolution = now_resolution;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public FrameRate getFrame_rate() {
        return frame_rate;
    }

    public void setFrame_rate(FrameRate frame_rate) {
        this.frame_rate = frame_rate;
    }
}
