/*
 * A plain mutable holder: each field has a getter and a setter and keeps its default (null, 0 or
 * 0L) until it is set.
 */
package com.tuya.smart.homepage.bean;

/**
 * A device's latest product warning, as the cloud lists it and a pushed warning gives it.
 */
public class WarnBean {
    private String devId;
    private long id;
    private long latestWarnTime;
    private int warnLevel;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLatestWarnTime() {
        return latestWarnTime;
    }

    public void setLatestWarnTime(long latestWarnTime) {
        this.latestWarnTime = latestWarnTime;
    }

    public int getWarnLevel() {
        return warnLevel;
    }

    public void setWarnLevel(int warnLevel) {
        this.warnLevel = warnLevel;
    }

    @Override
    public String toString() {
        // Prints the device, the warning id and its level; latestWarnTime is left out of the text.
        return "WarnBean{devId=" + devId + ", id=" + id + ", level=" + warnLevel + "}";
    }
}
