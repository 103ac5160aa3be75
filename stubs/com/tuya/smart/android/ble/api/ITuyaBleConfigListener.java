/*
 * Stand-in for the device-cloud SDK: hears a Bluetooth (cat.1) pairing; handle is a
 * ConfigErrorBean when the cloud refused the device.
 */
package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBleConfigListener {
    void onSuccess(DeviceBean deviceBean);

    void onFail(String code, String msg, Object handle);
}
