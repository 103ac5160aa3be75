/*
 * Stand-in for the device-cloud SDK's encrypted app-wide preferences: plain shared preferences of
 * the application (this machine keeps no secrets to guard).
 */
package com.tuya.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class TYSecurityPreferenceGlobalUtil {
    private static final String NAME = "ty_security_global";

    private static SharedPreferences preferences() {
        return TuyaHomeSdk.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0);
    }
}
