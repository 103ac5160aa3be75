/*
 * Stand-in for the device-cloud SDK: hears a pairing run. Steps are "device_find" (the device id)
 * and "device_bind_success" (the DeviceBean).
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);

    void onStep(String step, Object data);
}
