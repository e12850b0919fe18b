package com.pellarel.player.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the player: durations as text and the names of snapshot and record files.
 */
public class FileUtil {

    /** A duration in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on (negatives count as 0). */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatTime(int millis) {
        return formatTime((long) millis);
    }

    /**
     * A file name "name_yyyyMMddHHmmss.ext" for a snapshot or a recording of the named device;
     * characters that a file name cannot hold become '_'.
     */
    public static String mediaFileName(String deviceName, long time, String ext) {
        String name = deviceName == null || deviceName.isEmpty() ? "device" : deviceName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
        return name + "_" + stamp + "." + ext;
    }
}
