/*
 * onFind and onBind carry only a device id. The outcome comes as a DeviceBean on success, an error
 * bean on failure, or a limit bean when the cloud refuses the device.
 */
package com.tuya.smart.activator.core.api.listener;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Progress and result of one activation started through ITyActiveManager.
 */
public interface ITyDeviceActiveListener {
    void onFind(String devId);

    void onBind(String devId);

    void onActiveSuccess(DeviceBean deviceBean);

    void onActiveError(TyDeviceActiveErrorBean errorBean);

    void onActiveLimited(TyDeviceActiveLimitBean limitBean);
}
