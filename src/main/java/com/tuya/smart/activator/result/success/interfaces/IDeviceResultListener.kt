/*
 * Callback that hands over both the devices that paired and the failure entries from one pairing
 * run.
 */
package com.tuya.smart.activator.result.success.interfaces

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.sdk.bean.DeviceBean

interface IDeviceResultListener {
    fun onDeviceList(
        deviceList: List<DeviceBean>,
        failureList: List<TyDeviceActiveLimitBean>
    )
}
