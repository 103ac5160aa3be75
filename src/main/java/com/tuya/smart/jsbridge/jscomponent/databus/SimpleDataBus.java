/*
 * Keeps at most one callback per string ID and delivers posted data only to the callback
 * registered under that ID, so posts for other IDs never reach it.
 */
package com.tuya.smart.jsbridge.jscomponent.databus;

import android.text.TextUtils;

import com.tuya.smart.jsbridge.base.Callback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过ID注册回掉事件,对其他事件block
 */
public class SimpleDataBus {
    /**
     * ConcurrentHashMap rejects null keys and values, so registering with a null ID or null
     * callback, or removing a null ID, throws.
     */
    ConcurrentHashMap<String, Callback> mRegisterCallBack = new ConcurrentHashMap<>();


    public void postData(String ID, Object object) {
        // An empty or null ID, or an ID with no callback, drops the data silently.
        if (!TextUtils.isEmpty(ID)) {
            Callback target = mRegisterCallBack.get(ID);
            if (target != null) {
                target.invoke(object);
            }
        }
    }


    public void registerCallback(String ID, Callback callback) {
        // Registering an ID again replaces the earlier callback.
        mRegisterCallBack.put(ID, callback);
    }

    public void removeCallBack(String ID) {
        mRegisterCallBack.remove(ID);
    }
}
