package com.fenlenia.lsplat.work.mode;

/**
 * One face rectangle found by the device's AI in a frame, in frame pixels (the player scales it
 * to view pixels in place). The fields are public: the overlay view reads them directly.
 */
public class FaceParseInfo {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
