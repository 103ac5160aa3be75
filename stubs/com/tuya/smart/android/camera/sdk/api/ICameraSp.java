/*
 * Stand-in for the camera SDK's key-value store interface, which the app implements to hand the SDK
 * its own (secured) preferences.
 */
package com.tuya.smart.android.camera.sdk.api;

public interface ICameraSp {
    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    long getLong(String key, long defValue);

    void putLong(String key, long value);

    int getInt(String key, int defValue);

    void putInt(String key, int value);

    String getString(String key, String defValue);

    void putString(String key, String value);

    void clear();
}
