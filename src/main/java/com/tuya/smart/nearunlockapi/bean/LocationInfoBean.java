/*
 * Flat holder for one listed geofence. The centre is two plain doubles rather than a nested centre
 * object as in the other beans. Fields change only through setters and are never checked here.
 */
package com.tuya.smart.nearunlockapi.bean;

/**
 * One geofence as the cloud lists it for the user: its owner (home), device, centre, radius and
 * switch status.
 */
public class LocationInfoBean {
    private long id;
    private long ownerId;
    private String devId;
    private String uid;
    private double centerLat;
    private double centerLng;
    /**
     * The radius is a float here, an int in GeoFenceBean and a double in MapLocationBean, so
     * converting between them may round.
     */
    private float radius;
    private String geoTitle;
    /**
     * False until set.
     */
    private boolean status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public double getCenterLat() {
        return centerLat;
    }

    public void setCenterLat(double centerLat) {
        this.centerLat = centerLat;
    }

    public double getCenterLng() {
        return centerLng;
    }

    public void setCenterLng(double centerLng) {
        this.centerLng = centerLng;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getGeoTitle() {
        return geoTitle;
    }

    public void setGeoTitle(String geoTitle) {
        this.geoTitle = geoTitle;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
