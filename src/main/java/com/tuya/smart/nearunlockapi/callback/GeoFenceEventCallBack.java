package com.tuya.smart.nearunlockapi.callback;

/**
 * Listener handed to NearUnlockService.addGeoFenceEventCallBack.
 */
public interface GeoFenceEventCallBack {
}
