/*
 * Holds the SD card's total space as a string; the station storage request sets it from the first
 * reported field.
 */
package com.tuya.smart.camera.devicecontrol.bean;

/**
 * The camera's SD card capacity as it reports it (total space "0": no card).
 */
public class CameraSDInfoBean {
    private String totalSpace;

    public String getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(String totalSpace) {
        this.totalSpace = totalSpace;
    }
}
