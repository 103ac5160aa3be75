/*
 * Keeps one SharedPreferencesUtil per device id in a process-wide singleton, each built from the
 * app context and that id. attach creates an entry on first use, getSp calls attach when needed
 * and returns the entry, and detach drops it.
 */
package com.tuya.smart.camera.panelimpl.base.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;

import java.util.concurrent.ConcurrentHashMap;

public class SPHelper {

    /**
     * Keyed by device id; empty ids are never stored.
     */
    private ConcurrentHashMap<String, SharedPreferencesUtil> spMap = new ConcurrentHashMap<>();

    private static SPHelper spHelper;

    public void init(Application application) {
    }

    /**
     * Created lazily, with double-checked locking on the class.
     */
    public static SPHelper getSpHelper() {
        if (null == spHelper) {
            synchronized (SPHelper.class) {
                if (null == spHelper) {
                    spHelper = new SPHelper();
                }
            }
        }
        return spHelper;
    }

    private SPHelper() {
    }

    public void attach(String mDevId) {
        // Does nothing for an empty id, for an id that is already attached, or when no context is
        // available.
        if (!TextUtils.isEmpty(mDevId) && !spMap.containsKey(mDevId)) {
            Context context = AppUtils.getContext();
            if (null != context) {
                spMap.put(mDevId, new SharedPreferencesUtil(context, mDevId));
            }
        }
    }

    public void detach(String mDevId) {
        if (!TextUtils.isEmpty(mDevId)) {
            spMap.remove(mDevId);
        }
    }

    /**
     * Returns null for an empty id, and also when attach could not create an entry because the
     * context was null.
     */
    public SharedPreferencesUtil getSp(String mDevId) {
        if (!TextUtils.isEmpty(mDevId)) {
            if (!spMap.containsKey(mDevId)) {
                attach(mDevId);
            }
            return spMap.get(mDevId);
        }
        return null;
    }
}
