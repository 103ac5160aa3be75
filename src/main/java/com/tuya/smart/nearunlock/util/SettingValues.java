/*
 * Each instance wraps one preferences file per device, named with the fixed prefix plus the devId.
 * Instances for the same devId therefore share state, and newInstance can be called freshly each
 * time. Getters fall back to defaults for unset keys. Setters use apply, so a read right after
 * sees the new value while the disk write happens later.
 */
package com.tuya.smart.nearunlock.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Near-unlock settings of one lock, kept in the app's preferences: how long unlocking stays
 * active after entering the fence (minutes), the unlock signal strength, the fence switch, and the
 * once-per-visit and gateway-detached flags.
 */
public class SettingValues {

    private static final String PREFERENCES = "near_unlock_settings_";
    private static final String ACTIVE_TIME = "active_time";
    private static final String RSSI = "rssi";
    private static final String OPEN_GEOFENCE = "open_geofence";
    private static final String DOOR_ALLOWED_OPEN = "door_allowed_open";
    private static final String DISCONNECT_GATEWAY = "disconnect_gateway";

    private final SharedPreferences preferences;

    private SettingValues(String devId) {
        preferences = TuyaSdk.getApplication().getSharedPreferences(PREFERENCES + devId, Context.MODE_PRIVATE);
    }

    public static SettingValues newInstance(String devId) {
        return new SettingValues(devId);
    }

    public int getActiveTime() {
        // Unset means Integer.MAX_VALUE minutes, which LockGeoFenceUtil turns into an effectively
        // unlimited window.
        return preferences.getInt(ACTIVE_TIME, Integer.MAX_VALUE);
    }

    public void setActiveTime(int activeTime) {
        preferences.edit().putInt(ACTIVE_TIME, activeTime).apply();
    }

    public String getRssi() {
        // Signal strength is kept as text and reads "0" when unset.
        return preferences.getString(RSSI, "0");
    }

    public void setRssi(String rssi) {
        // Null is stored as "0", so a value written here never reads back as null.
        preferences.edit().putString(RSSI, rssi == null ? "0" : rssi).apply();
    }

    public boolean isOpenGeoFence() {
        // The fence and door flags default to on; the gateway flag below defaults to off.
        return preferences.getBoolean(OPEN_GEOFENCE, true);
    }

    public void setOpenGeoFence(boolean open) {
        preferences.edit().putBoolean(OPEN_GEOFENCE, open).apply();
    }

    public boolean isDoorAllowedOpen() {
        return preferences.getBoolean(DOOR_ALLOWED_OPEN, true);
    }

    public void setAllowDoorOpenFlag(boolean allowed) {
        preferences.edit().putBoolean(DOOR_ALLOWED_OPEN, allowed).apply();
    }

    public boolean isDisconnectGateway() {
        return preferences.getBoolean(DISCONNECT_GATEWAY, false);
    }

    public void setDisGatewayStatus(boolean disconnected) {
        preferences.edit().putBoolean(DISCONNECT_GATEWAY, disconnected).apply();
    }
}
