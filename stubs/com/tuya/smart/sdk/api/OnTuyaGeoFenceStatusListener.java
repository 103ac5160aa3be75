/*
 * Stand-in for the device-cloud SDK: the outcome of adding or removing a geofence.
 */
package com.tuya.smart.sdk.api;

public interface OnTuyaGeoFenceStatusListener {
    void onSuccess();

    void onFail(Exception e);
}
