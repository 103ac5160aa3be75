/*
 * Contract for a React Native bridge module that opens maps and system settings, checks services
 * and BLE lock support, and adds, updates or toggles geofences. Every method answers through a
 * success or an error callback instead of returning a value.
 */
package com.tuya.smart.rnplugin.tyrctpublicblelockmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTPublicBLELockManagerSpec {
    void openMapView(ReadableMap param, Callback successCb, Callback errorCb);
    void checkSystemServices(Callback successCb, Callback errorCb);
    void openSystemSetting(Callback successCb, Callback errorCb);
    void checkBLELockSupported(Callback successCb, Callback errorCb);
    void isReachedGeofenceRegistrationsLimit(Callback successCb, Callback errorCb);
    void addGeofenceForBLELock(ReadableMap param, Callback successCb, Callback errorCb);
    void updateGeofenceForBLELock(ReadableMap param, Callback successCb, Callback errorCb);
    void changeGeofenceStatus(ReadableMap param, Callback successCb, Callback errorCb);
}
