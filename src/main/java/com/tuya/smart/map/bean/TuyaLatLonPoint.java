/*
 * A mutable coordinate pair passed between map models and geocoding; the no-argument constructor
 * leaves both fields at 0.0.
 */
package com.tuya.smart.map.bean;

/**
 * A point on the map in degrees.
 */
public class TuyaLatLonPoint {
    public double latitude;
    public double longitude;

    public TuyaLatLonPoint() {
    }

    public TuyaLatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
