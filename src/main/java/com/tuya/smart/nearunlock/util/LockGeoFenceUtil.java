/*
 * Builds and parses geofence request ids, and keeps per-lock near-unlock state in one preferences
 * file. A request id joins five fields with "#". Each filter splits the id again and compares one
 * part, and every filter also requires the blelock type. Stored entries are keyed by a prefix plus
 * a uuid or a devId. saveDevInfo links the two in both directions, and clearDevNearUnlockInfo
 * needs that link to find the uuid-keyed entries. The deal window combines the stored start time
 * with SettingValues' active time in minutes.
 */
package com.tuya.smart.nearunlock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Geofence request ids ("type#homeId#devId#entityId#uid") and the near-unlock state of the locks
 * whose fence was entered: uuid to devId, the beacon deal flag and the time the deal started.
 */
public class LockGeoFenceUtil {

    public static final String TYPE_BLE_LOCK = "blelock";
    private static final String SEPARATOR = "#";
    private static final String PREFERENCES = "near_unlock_info";
    private static final String UUID_DEV = "uuid_dev_";
    private static final String DEV_UUID = "dev_uuid_";
    private static final String DEALING = "dealing_";
    private static final String START_TIME = "start_time_";
    private static final long MINUTE = 60 * 1000L;

    public static String getRequestId(String type, long homeId, String devId, String entityId, String uid) {
        // Example: ("blelock", 12, "d1", "e1", "u1") gives "blelock#12#d1#e1#u1". A field that
        // contains "#" would add parts, and the id would no longer split back.
        return type + SEPARATOR + homeId + SEPARATOR + devId + SEPARATOR + entityId + SEPARATOR + uid;
    }

    /**
     * The parts of a request id under "type", "homeId", "DEV_ID_KEY", "entityId" and "uid"; empty
     * for an id of another form.
     */
    public static Map<String, String> splitRequestId(String requestId) {
        Map<String, String> map = new HashMap<>();
        // Limit -1 keeps trailing empty parts, so an id with an empty uid still yields five parts.
        // A null id yields none.
        String[] parts = requestId == null ? new String[0] : requestId.split(SEPARATOR, -1);
        // Any other part count leaves the map empty, so every filter below is false for such an
        // id.
        if (parts.length == 5) {
            map.put("type", parts[0]);
            map.put("homeId", parts[1]);
            map.put("DEV_ID_KEY", parts[2]);
            map.put("entityId", parts[3]);
            map.put("uid", parts[4]);
        }
        return map;
    }

    public static boolean filterRequestId(String requestId) {
        return TextUtils.equals(splitRequestId(requestId).get("type"), TYPE_BLE_LOCK);
    }

    public static boolean filterRequestIdByEntityId(String requestId, String entityId) {
        // The type check runs first. Each filter splits the id again rather than sharing one map.
        return filterRequestId(requestId) && TextUtils.equals(splitRequestId(requestId).get("entityId"), entityId);
    }

    public static boolean filterRequestIdByDevId(String requestId, String devId) {
        return filterRequestId(requestId) && TextUtils.equals(splitRequestId(requestId).get("DEV_ID_KEY"), devId);
    }

    public static boolean filterRequestIdByHomeId(String requestId, long homeId) {
        // The home id is compared as text, so a part written "012" would not match 12.
        return filterRequestId(requestId) && TextUtils.equals(splitRequestId(requestId).get("homeId"), String.valueOf(homeId));
    }

    private static SharedPreferences preferences() {
        return TuyaSdk.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveDevInfo(String uuid, String devId) {
        // Writes both directions, so each lookup below needs one read. Saving a devId under a new
        // uuid leaves the old uuid's entry in place.
        preferences().edit().putString(UUID_DEV + uuid, devId).putString(DEV_UUID + devId, uuid).apply();
    }

    public static String getLocalDevId(String uuid) {
        return preferences().getString(UUID_DEV + uuid, "");
    }

    public static String getLocalDevUuid(String devId) {
        return preferences().getString(DEV_UUID + devId, "");
    }

    public static void setDevInGeoFenceNearUnlockDealStatus(String uuid, boolean dealing) {
        // Keyed by uuid, while the start time is keyed by devId.
        preferences().edit().putBoolean(DEALING + uuid, dealing).apply();
    }

    public static boolean isDevNearUnlockInDealingStatus(String uuid) {
        return preferences().getBoolean(DEALING + uuid, false);
    }

    public static void updateBeaconMonitorStartTime(String devId, long time) {
        preferences().edit().putLong(START_TIME + devId, time).apply();
    }

    /**
     * Milliseconds left of the device's active time since the beacon watch started; the whole
     * active time when no watch has started.
     */
    public static long beaconStartDealLeftTime(String devId) {
        // The int minutes are widened to long by the multiply. The unset default Integer.MAX_VALUE
        // therefore gives a huge window without overflow.
        long window = SettingValues.newInstance(devId).getActiveTime() * MINUTE;
        long start = preferences().getLong(START_TIME + devId, 0);
        // A start of 0 means no watch was recorded, so the full window is left.
        if (start == 0) {
            return window;
        }
        // Example: active time 5 minutes, start T, now T + 2 minutes gives T + 300000 - (T +
        // 120000) = 180000 ms. Past the window the result turns negative.
        return start + window - System.currentTimeMillis();
    }

    public static boolean beaconStartDealOverTime(String devId) {
        // Zero counts as over, so the deal ends exactly at the window's end.
        return beaconStartDealLeftTime(devId) <= 0;
    }

    public static void clearDevNearUnlockInfo(String devId) {
        // The uuid must be read before the removal below, which deletes the entry it comes from.
        String uuid = getLocalDevUuid(devId);
        preferences().edit()
                .remove(UUID_DEV + uuid)
                .remove(DEV_UUID + devId)
                .remove(DEALING + uuid)
                .remove(START_TIME + devId)
                .apply();
    }

    public static void clearAllNearUnlockInfo() {
        // Clears the whole file, so every lock's links, flags and start times go, not just one
        // lock's.
        preferences().edit().clear().apply();
    }
}
