package com.tuya.smart.activator.core.api.inter

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean

/**
 * 配网扫描的结果回调
 */
interface TyActivatorScanCallback {

    /**
     * 已发现的设备
     */
    fun deviceFound(deviceBean: TyActivatorScanDeviceBean)

    /**
     * 设备信息更新，此时可以更新UI
     */
    fun deviceUpdate(deviceBean: TyActivatorScanDeviceBean)

    /**
     * 扫描失败
     */
    fun scanFailure(failureBean: TyActivatorScanFailureBean)

    /**
     * 扫描完毕
     */
    fun scanFinish()
}
