/*
 * Adapts the camera SDK's ICameraSp preference interface to TYSecuritySharePreference. Every
 * getter and setter forwards its key, value and default unchanged to the matching typed method,
 * and clear empties the store.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;

import com.tuya.smart.android.camera.sdk.api.ICameraSp;
import com.tuya.smart.android.sec.storage.TYSecuritySharePreference;

public class SecuritySpImpl implements ICameraSp {

    /**
     * Every method goes through this one store, opened once in the constructor for spName.
     */
    private TYSecuritySharePreference sp;

    public SecuritySpImpl(Context context, String spName) {
        sp = new TYSecuritySharePreference(context, spName, true);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBooleanValue(key, defValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        sp.putBooleanValue(key, value);
    }

    @Override
    public long getLong(String key, long defValue) {
        return sp.getLongValue(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        sp.putLongValue(key, value);
    }

    @Override
    public int getInt(String key, int defValue) {
        return sp.getIntValue(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        sp.putIntValue(key, value);
    }

    @Override
    public String getString(String key, String defValue) {
        return sp.getStringValue(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        sp.putStringValue(key, value);
    }

    @Override
    public void clear() {
        sp.clear();
    }
}
