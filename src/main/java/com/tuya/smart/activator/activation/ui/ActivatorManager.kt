/*
 * Process-wide holder for one device list and one response, reachable from Java through static
 * accessors; onDestroy clears both.
 */
package com.tuya.smart.activator.activation.ui

import com.tuya.smart.activator.config.api.IResponse
import com.tuya.smart.sdk.bean.DeviceBean

object ActivatorManager {
    private var devices: List<DeviceBean>? = null
    private var response: IResponse? = null

    @JvmStatic
    fun setResponse(response: IResponse?) {
        ActivatorManager.response = response
    }

    @JvmStatic
    fun getResponse(): IResponse? {
        return response
    }

    @JvmStatic
    fun setDeviceList(devices: List<DeviceBean>) {
        ActivatorManager.devices = devices
    }

    @JvmStatic
    fun getDeviceList(): List<DeviceBean>? {
        return devices
    }

    /**
     * Call when the flow ends; afterwards both getters return null until set again.
     */
    @JvmStatic
    fun onDestroy() {
        devices = null
        response = null
    }
}
