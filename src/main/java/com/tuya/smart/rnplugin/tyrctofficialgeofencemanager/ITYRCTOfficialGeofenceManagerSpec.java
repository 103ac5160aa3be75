/*
 * Declares the geofence calls a bridge module offers to JavaScript, with parameters passed as a
 * ReadableMap. Results go to React Native callbacks, and every call except the support check also
 * takes a failure callback.
 */
package com.tuya.smart.rnplugin.tyrctofficialgeofencemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTOfficialGeofenceManagerSpec {

    void openGeofenceMap(ReadableMap params, Callback success, Callback failure);

    void registerGeofence(ReadableMap params, Callback success, Callback failure);

    void unregisterGeofence(ReadableMap params, Callback success, Callback failure);

    void updateGeofence(ReadableMap params, Callback success, Callback failure);

    void isGeofenceReachLimit(Callback success, Callback failure);

    void isSupportGeofence(Callback success);
}
