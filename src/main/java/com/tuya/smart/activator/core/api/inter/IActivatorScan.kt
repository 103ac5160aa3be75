package com.tuya.smart.activator.core.api.inter

import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType
import com.tuya.smart.activator.core.api.builder.TyActivatorScanBuilder

/**
 * 配网的扫描接口类
 *
 */
interface IActivatorScan {

    /**
     * 扫描的启动
     */
    fun startScan(scanBuilder: TyActivatorScanBuilder, scanCallback: TyActivatorScanCallback): TyActivatorScanKey

    /**
     * 停止已经启动的全部扫描
     */
    fun stopScan(scanKey: TyActivatorScanKey)

    /**
     * 停止正在扫描的某一部分设备类型
     */
    fun stopPartScan(scanKey: TyActivatorScanKey, scanType: TyActivatorScanType)

}
