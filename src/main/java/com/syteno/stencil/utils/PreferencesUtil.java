/*
 * Same helpers as PreferencesGlobalUtil, but over a file of its own, so a key set here is not seen
 * there and the reverse. Each call reopens the store from MicroContext's application, and the
 * setters use apply, so a following get in the same process sees the new value at once.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

/**
 * Key-value settings of the app's user: switches, cached configs, red dots.
 * A missing key reads as null, false or 0 unless the caller gives a default.
 */
public class PreferencesUtil {

    /**
     * Changing this name starts an empty store, and values saved under the old name are no longer
     * read.
     */
    private static final String NAME = "stencil_preferences";

    private static SharedPreferences sp() {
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
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }
}
