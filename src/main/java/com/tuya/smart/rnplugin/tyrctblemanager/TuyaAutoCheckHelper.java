/*
 * Routes local online checks to one TuyaBluetoothDeviceOnlineCheck per device id, created on the
 * first request for that id and reused after that. A null or empty id is answered at once with
 * false. The helper is a lazily built singleton, and its synchronized entry point keeps two
 * concurrent calls from creating two checkers for one id.
 */
package com.tuya.smart.rnplugin.tyrctblemanager;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class TuyaAutoCheckHelper {
    private ConcurrentHashMap<String, TuyaBluetoothDeviceOnlineCheck> checkConcurrentHashMap = new ConcurrentHashMap<>();

    public synchronized void checkoutLocalOnline(long timeOut, String deviceId, TuyaBluetoothDeviceOnlineCheck.OnlineCheckCallback onlineCheckCallback) {
        if (TextUtils.isEmpty(deviceId)) {
            onlineCheckCallback.onResult(false);
            return;
        }
        TuyaBluetoothDeviceOnlineCheck onlineCheck = checkConcurrentHashMap.get(deviceId);
        if (onlineCheck == null) {
            onlineCheck = new TuyaBluetoothDeviceOnlineCheck();
            checkConcurrentHashMap.put(deviceId, onlineCheck);
        }
        onlineCheck.checkoutLocalOnline(timeOut, deviceId, onlineCheckCallback);
    }

    private TuyaAutoCheckHelper() {
    }

    public static TuyaAutoCheckHelper getInstance() {
        return InneHolder.helper;
    }

    /**
     * The JVM initializes this holder, and so builds the helper, on the first getInstance call.
     */
    private static class InneHolder {
        private static final TuyaAutoCheckHelper helper = new TuyaAutoCheckHelper();
    }
}
