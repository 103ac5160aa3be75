/*
 * Receives the results of every scan use case. Each use case reports what it finds through its own
 * onFound method, and errors from the activation-based scans arrive through onFoundError.
 */
package com.tuya.smart.activator.core.scan.callback

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * @Description : 包含所有的 局域网扫描方式 结果 回调
 *
 */
interface ScanInnerCallback{

    fun onFoundEzDevice(deviceBean: DeviceBean)

    fun onFoundGateway(searchDeviceInfoBean: SearchDeviceInfoBean)

    fun onFoundFreePwd(deviceBean: DeviceBean)

    fun onFoundGwRouter(deviceBean: DeviceBean)

    fun onFoundBlueTooth(tyDiscoverDeviceData: TyDiscoverDeviceData)

    fun onFoundLightning(searchDeviceInfoBean: SearchDeviceInfoBean)

    fun onFoundSub(deviceBean: DeviceBean)

    /**
     * Called by the EZ, free-password and gateway-router scans with their scan type and the
     * activation error code.
     */
    fun onFoundError(failureBean: TyActivatorScanFailureBean)
}
