/*
 * Wraps a private preferences file named ipc_camera_ plus the given name, with typed getters and
 * with setters that write through apply. The static methods use a separate common file on the app
 * context for app-wide flags, the device time-zone choice among them.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One preferences file per name (a device or product id), plus the app-wide time-zone choice. */
public class SharedPreferencesUtil {
    private static final String COMMON = "ipc_camera_common";
    private static final String USE_DEV_TIME_ZONE = "use_dev_time_zone";

    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context, String name) {
        // Falls back to the app context when none is given.
        Context ctx = context == null ? AppUtils.getContext() : context;
        // Name d1 opens file ipc_camera_d1; instances made with the same name share one file.
        sp = ctx.getSharedPreferences("ipc_camera_" + name, Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBooleanValue(String key, boolean value) {
        // apply writes to disk in the background, but the new value can be read from this file at
        // once.
        sp.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getStringValue(String key, String def) {
        return sp.getString(key, def);
    }

    public void putStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private static SharedPreferences common() {
        // Fetched on each call; Android caches the preferences object per name, so repeated calls
        // reach the same one.
        return AppUtils.getContext().getSharedPreferences(COMMON, Context.MODE_PRIVATE);
    }

    public static boolean isUseDevTimeZone() {
        return common().getBoolean(USE_DEV_TIME_ZONE, false);
    }

    public static void setUseDevTimeZone(boolean use) {
        common().edit().putBoolean(USE_DEV_TIME_ZONE, use).apply();
    }

    /** An app-wide flag; false until set. */
    public static boolean get(String key) {
        // These keys share the common file with use_dev_time_zone, so passing that key reads the
        // same flag.
        return common().getBoolean(key, false);
    }

    public static void set(String key, boolean value) {
        common().edit().putBoolean(key, value).apply();
    }
}
