/*
 * Chainable polyline settings: a start coordinate defaulting to 0,0, a stroke width of 20 and a
 * color.
 */
package com.tuya.smart.map.inter;

public class TuyaMapPolylineOptions {

    public double longitude = 0;
    public double latitude = 0;
    public float width = 20;
    /**
     * Packed ARGB int: 0xFFFF0000 is opaque red, with alpha FF, red FF, and green and blue 00.
     */
    public int color = 0xFFFF0000;

    public TuyaMapPolylineOptions setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public TuyaMapPolylineOptions setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public TuyaMapPolylineOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public TuyaMapPolylineOptions setColor(int color) {
        this.color = color;
        return this;
    }

}
