/*
 * Stand-in for the device-cloud SDK's preferences: one SharedPreferences file of the app.
 */
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class PreferencesUtil {
    private static SharedPreferences preferences() {
        return TuyaHomeSdk.getApplication().getSharedPreferences("tuya_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void set(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void set(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
