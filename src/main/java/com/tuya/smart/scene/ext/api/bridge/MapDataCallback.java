/*
 * Receives a chosen map point as longitude, latitude, city and address.
 */
package com.tuya.smart.scene.ext.api.bridge;

public interface MapDataCallback {
    void invoke(double lng, double lat, String city, String address);
}
