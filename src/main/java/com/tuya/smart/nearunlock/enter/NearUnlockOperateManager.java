/*
 * Eagerly created singleton that turns login into starting geofence handling and logout into
 * stopping it, through one service instance held in a final field.
 */
package com.tuya.smart.nearunlock.enter;

public class NearUnlockOperateManager {
    private static final String TAG = "NearUnlockOperateManage";
    private static final NearUnlockOperateManager instance = new NearUnlockOperateManager();
    private final NearUnlockGeoFenceService nearUnlockService = new NearUnlockGeoFenceService();

    private NearUnlockOperateManager() {
    }

    public static NearUnlockOperateManager getInstance() {
        return instance;
    }

    public void onLogin() {
        nearUnlockService.initGeoFenceEvent();
    }

    public void onLogout() {
        nearUnlockService.destroyGeoFenceEvent();
    }
}
