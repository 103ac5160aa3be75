/*
 * Chainable marker settings: position defaults to 0,0 and icon stays null until setIcon is called;
 * each setter returns this.
 */
package com.tuya.smart.map.inter;

import android.graphics.Bitmap;

public class TuyaMapMarkerOptions {
    public double latitude = 0;
    public double longitude = 0;
    public Bitmap icon;

    public TuyaMapMarkerOptions setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public TuyaMapMarkerOptions setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public TuyaMapMarkerOptions setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }
}
