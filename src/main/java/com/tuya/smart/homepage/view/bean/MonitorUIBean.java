/*
 * Plain holder for a device's warning badge, carried by HomeItemUIBean and null there when the
 * device has none; level, timeStamp and wornId are stored and returned with no checks or
 * conversion.
 */
package com.tuya.smart.homepage.view.bean;

/**
 * The warning badge of a device on the home page: its level, when it was raised and the device.
 */
public class MonitorUIBean {
    private int level;
    private long timeStamp;
    private String wornId;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getWornId() {
        return wornId;
    }

    public void setWornId(String wornId) {
        this.wornId = wornId;
    }
}
