/*
 * Two-call contract for starting and tearing down geofence event handling.
 */
package com.tuya.smart.nearunlock.callback;

public interface ITNearUnlockGeoFenceService {

    void initGeoFenceEvent();

    void destroyGeoFenceEvent();
}
