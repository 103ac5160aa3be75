/*
 * A thin key-value store over one MMKVManager, opened on the given file name with its flag set to
 * false. Every getter and setter forwards unchanged to the same-named manager method, passing the
 * caller's default through on reads. It differs from SharedPreferencesUtil only in that flag.
 * RequestHeaderUtil reads the web token through this class.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

/**
 * 基于 MMKV 封装的 SharePreference 工具类
 */

public class SecuritySharePreferencesUtil {
    /**
     * Each instance opens its own manager in the constructor, so a caller that builds one per
     * read, as RequestHeaderUtil does, repeats that setup every time.
     */
    private MMKVManager mMMkvManager;

    public SecuritySharePreferencesUtil(Context context, String sharefilepath) {
        // The false flag is the single difference from SharedPreferencesUtil; the two classes are
        // otherwise interchangeable.
        mMMkvManager = new MMKVManager(context, sharefilepath, false);
    }

    public void putLongValue(String key, long value) {
        mMMkvManager.putLong(key, value);
    }

    public void putIntValue(String key, int value) {
        mMMkvManager.putInt(key, value);
    }

    public void putStringValue(String key, String value) {
        mMMkvManager.putString(key, value);
    }

    public void putBooleanValue(String key, boolean value) {
        mMMkvManager.putBoolean(key, value);

    }

    public long getLongValue(String key, long defaultValue) {
        return mMMkvManager.getLong(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return mMMkvManager.getInt(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mMMkvManager.getBoolean(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        return mMMkvManager.getString(key, defaultValue);
    }

    public void clear() {
        mMMkvManager.clear();
    }

    public void remove(String key) {
        mMMkvManager.remove(key);
    }
}
