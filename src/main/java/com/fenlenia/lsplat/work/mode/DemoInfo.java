/*
 * Holds one demo device's id, name, picture and VR flag as a plain Serializable bean; vr is false
 * until setVr(true) is called, so an unset entry reads as non-VR.
 */
package com.fenlenia.lsplat.work.mode;

import java.io.Serializable;

/**
 * A demo device (2040).
 */
public class DemoInfo implements Serializable {

    /**
     * Fixed at 1 so that saved instances stay readable across field changes.
     */
    private static final long serialVersionUID = 1L;

    private String device_id;
    private String device_name;
    private String pic;
    private boolean vr;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getPic() {
        return pic;
    }

    public boolean isVr() {
        return vr;
    }

    public void setVr(boolean vr) {
        this.vr = vr;
    }
}
