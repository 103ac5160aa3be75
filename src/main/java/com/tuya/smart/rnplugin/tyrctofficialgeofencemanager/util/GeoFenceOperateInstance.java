package com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util;

import com.tuya.smart.nearunlock.manager.GeoFenceOperateExecutor;

/**
 * The official geofence manager's hold on the phone's geofences. The app registers its fences
 * through the near-unlock geofence executor, which counts them, so its limit is this one.
 */
public class GeoFenceOperateInstance {
    private static final GeoFenceOperateInstance INSTANCE = new GeoFenceOperateInstance();

    public static GeoFenceOperateInstance getInstance() {
        return INSTANCE;
    }

    public boolean isGeoFenceReachLimit() {
        return GeoFenceOperateExecutor.getInstance().isReachedGeofenceRegistrationsLimit();
    }
}
