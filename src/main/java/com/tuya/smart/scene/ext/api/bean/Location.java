/*
 * An immutable latitude and longitude pair: the constructor fixes both doubles, and afterwards
 * they are only read through the getters.
 */
package com.tuya.smart.scene.ext.api.bean;

/**
 * A place on the map, as the scene code gets it from the app.
 */
public class Location {
    private final double lat;
    private final double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
