/*
 * Mutable location value with chainable setters. Coordinates default to 0, zoom to MapInitConfig's
 * 17 and accuracy to 0.
 */
package com.tuya.smart.map.inter;

public class TuyaMapLocation {
    public double longitude = 0;
    public double latitude = 0.0;
    public float zoomLevel = MapInitConfig.DEFAULT_ZOOM_LEVEL;
    /**
     * accuracy has no stated unit and is stored as given.
     */
    public float accuracy;

    public TuyaMapLocation setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public TuyaMapLocation setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public TuyaMapLocation setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        return this;
    }

    public TuyaMapLocation setAccuracy(float accuracy) {
        this.accuracy = accuracy;
        return this;
    }
}
