/*
 * Serializable description of one local media file: its folder and name, image and MP4 paths, a
 * tag for snapshot or recording, a time and the device name.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * A local snapshot (tag 1) or recording (tag 2) under the FileManager media dirs (2060/2061).
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The folder, ending with "/". */
    private String path;
    /**
     * Stored apart from path. Since path already ends with "/", the full name is path + fileName
     * with no extra separator.
     */
    private String fileName;
    private int playMode;
    /** The image (or the recording's thumbnail) file. */
    private String imgPath;
    private String mp4Path;
    /**
     * The class comment names only 1 and 2, but any other int is stored unchanged.
     */
    private int tag;
    private long time;
    /** The device name. */
    private String dName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getMp4Path() {
        return mp4Path;
    }

    public void setMp4Path(String mp4Path) {
        this.mp4Path = mp4Path;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getdName() {
        return dName;
    }

    public void setDName(String dName) {
        this.dName = dName;
    }
}
