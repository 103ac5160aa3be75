/*
 * Pairs a sub-camera's devId with the URL of its cover picture, as the station screen's
 * updateSubDeviceCover receives them.
 */
package com.tuya.smart.ipc.station.bean;

/** The cover picture of a camera under a base station. */
public class SubDeviceCoverBean {
    private String devId;
    /**
     * The picture's URL as the service returned it.
     */
    private String coverUrl;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
}
