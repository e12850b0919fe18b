package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Smart (human/vehicle) alarm schedule of one weekday (index 0 = Sunday).
 */
public class Smartdata implements Serializable {

    private static final long serialVersionUID = 1L;

    private int week;
    private List<SmartTime> time;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public List<SmartTime> getTime() {
        return time;
    }

    public void setTime(List<SmartTime> time) {
        this.time = time;
    }

    /** One time span, "HH:mm" start (smartst) and end (smartet). */
    public static class SmartTime implements Serializable {

        private static final long serialVersionUID = 1L;

        private String smartst;
        private String smartet;

        public String getSmartst() {
            return smartst;
        }

        public void setSmartst(String smartst) {
            this.smartst = smartst;
        }

        public String getSmartet() {
            return smartet;
        }

        public void setSmartet(String smartet) {
            this.smartet = smartet;
        }
    }
}
