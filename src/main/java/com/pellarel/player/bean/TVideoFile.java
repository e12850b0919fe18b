package com.pellarel.player.bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recording on a device (a span of the playback time bar): start, end and record type.
 */
public class TVideoFile {

    public Calendar startTime;
    public Calendar endTime;
    private int fileType;

    public TVideoFile(long startMillis, long endMillis, int fileType) {
        startTime = Calendar.getInstance();
        startTime.setTimeInMillis(startMillis);
        endTime = Calendar.getInstance();
        endTime.setTimeInMillis(endMillis);
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    /** True when the time lies within this recording. */
    public boolean contains(long millis) {
        return millis >= startTime.getTimeInMillis() && millis < endTime.getTimeInMillis();
    }

    /** Parses the device's record list, a JSON array of {"start":ms,"end":ms,"type":n}; bad input gives an empty list. */
    public static List<TVideoFile> parseList(String json) {
        List<TVideoFile> list = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new TVideoFile(o.getLong("start"), o.getLong("end"), o.optInt("type")));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}
