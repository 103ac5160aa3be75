/*
 * Forwards string reads and writes to one TYSecuritySharePreference. It is created in the
 * constructor with the caller's file name and true as its third argument, so every call on an
 * instance goes to that same store.
 */
package com.tuya.smart.camera.utils.chaos;

import android.content.Context;

import com.tuya.smart.android.sec.storage.TYSecuritySharePreference;

/** The camera bundle's own secured preferences file, by name. */
public class SDKSharePreferencesUtil {
    private final TYSecuritySharePreference sp;

    public SDKSharePreferencesUtil(Context context, String name) {
        sp = new TYSecuritySharePreference(context, name, true);
    }

    public String getStringValue(String key, String defValue) {
        return sp.getStringValue(key, defValue);
    }

    public void putStringValue(String key, String value) {
        sp.putStringValue(key, value);
    }
}
