/*
 * Holds one picked location as a plain mutable bean: a geofence id, the address text, latitude and
 * longitude in degrees and an integer radius. Map models return it from locationInfo and
 * getCurrentPosition and take it in setGeoFences. Until set, each field keeps its Java default of
 * null, 0.0 or 0.
 */
package com.tuya.smart.map.bean;

/**
 * The place picked on a map screen: centre, address and, for a geofence, its radius in metres.
 */
public class LocationInfo {
    private String geoFenceId;
    private String address;
    private double lat;
    private double lng;
    /**
     * Stays 0 until set, so a location that never had a geofence reads as radius 0.
     */
    private int geoFenceRadius;

    public String getGeoFenceId() {
        return geoFenceId;
    }

    public void setGeoFenceId(String geoFenceId) {
        this.geoFenceId = geoFenceId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getGeoFenceRadius() {
        return geoFenceRadius;
    }

    public void setGeoFenceRadius(int geoFenceRadius) {
        this.geoFenceRadius = geoFenceRadius;
    }
}
