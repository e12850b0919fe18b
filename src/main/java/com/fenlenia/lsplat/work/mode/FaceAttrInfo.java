/*
 * Serializable record of one AI face result: its type string, name, age, coded attributes,
 * similarity, time and the file names of the related pictures. It holds the values as given and
 * converts none of them.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * An AI face result: a capture ("face_capture_attr") or a library match ("face_compare_result").
 */
public class FaceAttrInfo implements Serializable {

    /**
     * Fixed at 1L, so a change to it makes instances serialized earlier fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nothing here limits it to the two strings in the class comment.
     */
    private String type;
    private String name;
    private int age;
    /** 1 male, 3 unknown, else female. */
    private int sex;
    /** 1 no glasses, 5 unknown, else glasses. */
    private int eyeocc;
    /** 1 hat, 6 unknown, else none. */
    private int headwear;
    /** Percent. */
    private int similarity;
    private long time;
    /** File name under FileManager.getMediaImgDir(5). */
    private String capturePicName;
    private String compareLibPicName;
    private String compareCapPicName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getEyeocc() {
        return eyeocc;
    }

    public void setEyeocc(int eyeocc) {
        this.eyeocc = eyeocc;
    }

    public int getHeadwear() {
        return headwear;
    }

    public void setHeadwear(int headwear) {
        this.headwear = headwear;
    }

    /**
     * A whole-number percent, so 87 means 87%. No clamp to 0..100 is applied.
     */
    public int getSimilarity() {
        return similarity;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Only the bare file name is stored, so it must be resolved against
     * FileManager.getMediaImgDir(5) before opening.
     */
    public String getCapturePicName() {
        return capturePicName;
    }

    public void setCapturePicName(String capturePicName) {
        this.capturePicName = capturePicName;
    }

    public String getCompareLibPicName() {
        return compareLibPicName;
    }

    public String getCompareCapPicName() {
        return compareCapPicName;
    }
}
