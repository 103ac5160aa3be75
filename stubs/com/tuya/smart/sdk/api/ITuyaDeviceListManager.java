/*
 * Stand-in for the device-cloud SDK: the devices this phone knows, looked up by id.
 */
package com.tuya.smart.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaDeviceListManager {
    DeviceBean getDev(String devId);

    /** Answers on the main thread with the device, or an error for an unknown id. */
    default void queryDev(String devId, ITuyaDataCallback<DeviceBean> callback) {
        DeviceBean deviceBean = getDev(devId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (deviceBean == null) {
                callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
            } else {
                callback.onSuccess(deviceBean);
            }
        });
    }
}
