/*
 * Static helpers over one SharedPreferences file that is opened from MicroContext's application on
 * every call; Android caches the instance per name, so reopening it stays cheap. Writes use apply,
 * so they are visible in memory at once and reach disk in the background.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

/**
 * Key-value settings kept for the whole app, whoever is signed in: UI style, Wi-Fi passwords, shown guides.
 * A missing key reads as null, false or 0 unless the caller gives a default.
 */
public class PreferencesGlobalUtil {

    /** The same store as the SDK's global preferences (TYSecurityPreferenceGlobalUtil), which the settings write. */
    private static final String NAME = "ty_security_global";

    private static SharedPreferences sp() {
        // Needs MicroContext's application to be set before the first call.
        return MicroContext.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        // Unlike PreferencesUtil, strings have no default overload here, so a missing key gives
        // null.
        return sp().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        // A missing key reads as 0, which callers can't tell from a stored 0.
        return sp().getInt(key, 0);
    }


    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
