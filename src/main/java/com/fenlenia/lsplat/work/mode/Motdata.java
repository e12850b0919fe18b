/*
 * Serializable motion-detection schedule for one weekday: a week index and a list of AlarmTime
 * spans, each holding a start and an end time string. Nothing here checks the index range or the
 * order of the spans.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Motion-detection schedule of one weekday (index 0 = Sunday).
 */
public class Motdata implements Serializable {

    private static final long serialVersionUID = 1L;

    private int week;
    /**
     * Kept as passed, not copied, and null until set.
     */
    private List<AlarmTime> time;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public List<AlarmTime> getTime() {
        return time;
    }

    public void setTime(List<AlarmTime> time) {
        this.time = time;
    }

    /** One time span, "HH:mm" start (motst) and end (motet). */
    public static class AlarmTime implements Serializable {

        private static final long serialVersionUID = 1L;

        private String motst;
        /**
         * Held as text and never compared with motst, so an end earlier than its start is stored
         * unchanged.
         */
        private String motet;

        public String getMotst() {
            return motst;
        }

        public void setMotst(String motst) {
            this.motst = motst;
        }

        public String getMotet() {
            return motet;
        }

        public void setMotet(String motet) {
            this.motet = motet;
        }
    }
}
