/*
 * Stand-in for the device-cloud SDK: hears a Bluetooth pairing; handle is a ConfigErrorBean when
 * the cloud refused the device.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IBleActivatorListener {
    void onSuccess(DeviceBean deviceBean);

    void onFailure(int code, String msg, Object handle);
}
