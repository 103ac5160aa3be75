/*
 * Holds one row of the device-adding list, wrapping either a scanned device or an already-added
 * device, plus its state, progress, error text and list position. The state setter keeps progress
 * and error text in step with state changes, and the query methods classify the row by its
 * supported activation modes.
 */
package com.tuya.smart.activator.bluescan.ui.bean

import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.sdk.bean.DeviceBean

class TyDisplayActiveBean {

    lateinit var scanDeviceBean: TyActivatorScanDeviceBean

    var deviceState = TyDeviceStateEnum.DEVICE_ADD_STATE
        set(value) {
            if (value == TyDeviceStateEnum.DEVICE_FAIL_STATE
                || value == TyDeviceStateEnum.DEVICE_RETRY_STATE
                || value == TyDeviceStateEnum.DEVICE_COMPLETE_STATE
                || value == TyDeviceStateEnum.DEVICE_ADD_STATE
            ) {
                process = 0.0f
            } else if (value == TyDeviceStateEnum.DEVICE_PROCESS_STATE) {
                // Reads scanDeviceBean, so it must be assigned before any state is set to
                // DEVICE_PROCESS_STATE; otherwise the lateinit access throws.
                if (!scanDeviceBean.supprotActivatorTypeList.contains(TyDeviceActiveModeEnum.MULT_BLE)) {
                    errorMsg = ""
                }
            }
            // A completed row is final: for example, setting DEVICE_RETRY_STATE after
            // DEVICE_COMPLETE_STATE leaves the state at complete, though progress has already been
            // reset to 0.
            if (field == TyDeviceStateEnum.DEVICE_COMPLETE_STATE) {
                return
            }
            field = value
        }

    //唯一UUID
    lateinit var uniqueId: String

    var deviceName: String? = null

    var deviceIcon: String? = null

    //错误
    var errorMsg: String? = null

    //百分比
    var process = 0.0f

    //子设备的时候会加入网关的列表里， 此时是否处于配网状态
    var isLightningBefore = false

    /**
     * Stays -1 until the owner assigns an index; the presenter passes it to the view to target
     * this row.
     */
    var positionInList = -1

    /**
     * Used for freshly scanned devices; the state keeps its initializer value of DEVICE_ADD_STATE
     * without going through the setter.
     */
    constructor(scanDeviceBean: TyActivatorScanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean
        uniqueId = scanDeviceBean.uniqueId
        deviceName = scanDeviceBean.name
        deviceIcon = scanDeviceBean.icon
        errorMsg = ""
    }

    /**
     * Used for devices that were already activated. The state is set before scanDeviceBean exists,
     * which works because the complete branch of the setter never reads it.
     */
    constructor(deviceBean: DeviceBean) {
        uniqueId = deviceBean.devId
        deviceName = deviceBean.name
        deviceIcon = deviceBean.iconUrl
        errorMsg = ""
        deviceState = TyDeviceStateEnum.DEVICE_COMPLETE_STATE
        scanDeviceBean = TyActivatorScanDeviceBean(
            deviceBean.devId,
            deviceName,
            deviceIcon,
            arrayListOf(TyActivatorScanType.SUB),
            arrayListOf(TyDeviceActiveModeEnum.SUB)
        )
        // Must follow the state assignment, because the setter resets progress to 0 for the
        // complete state.
        process = 100f
    }

    /**
     * True only when activation is in progress but no progress has been reported yet, e.g. process
     * state with process 0.0.
     */
    fun isActivatable(): Boolean {
        return TyDeviceStateEnum.DEVICE_PROCESS_STATE == deviceState && process == 0f
    }

    fun isAddible(): Boolean {
        return deviceState == TyDeviceStateEnum.DEVICE_ADD_STATE || deviceState == TyDeviceStateEnum.DEVICE_RETRY_STATE
    }

    fun isSupport(enum: TyDeviceActiveModeEnum): Boolean {
        return scanDeviceBean.supprotActivatorTypeList.contains(enum)
    }

    fun isNeedWifiDevice(): Boolean {
        val supprotActivatorTypeList = scanDeviceBean.supprotActivatorTypeList
        return supprotActivatorTypeList.contains(TyDeviceActiveModeEnum.MESH_GW)
                || supprotActivatorTypeList.contains(TyDeviceActiveModeEnum.BLE_WIFI)
    }

    /**
     * Replaces the whole mode list with MULT_BLE, so later moves to the process state no longer
     * clear errorMsg.
     */
    fun changeToMultBle() {
        isLightningBefore = true
        scanDeviceBean.supprotActivatorTypeList = listOf(TyDeviceActiveModeEnum.MULT_BLE)
    }

    fun isSigMeshSubOrMeshSubOrMeshGW(): Boolean {
        val supprotActivatorTypeList = scanDeviceBean.supprotActivatorTypeList
        val intersect = arrayListOf(
            TyDeviceActiveModeEnum.SIGMESH_SUB, TyDeviceActiveModeEnum.MESH_SUB, TyDeviceActiveModeEnum.MESH_GW
        ).intersect(supprotActivatorTypeList)
        // True if at least one of the three mesh-related modes is supported.
        return !intersect.isEmpty()
    }

    /**
     * 是否为蓝牙类设备（支持闪电配网的设备除外）
     */
    fun isBlueToothTypeDevice(): Boolean {
        val supprotActivatorTypeList = scanDeviceBean.supprotActivatorTypeList
        // LIGHTNING overrides everything else: a list of [LIGHTNING, SINGLE_BLE] gives false.
        return if (supprotActivatorTypeList.contains(TyDeviceActiveModeEnum.LIGHTNING)) {
            false
        } else {
            arrayListOf(
                TyDeviceActiveModeEnum.SINGLE_BLE,
                TyDeviceActiveModeEnum.BLE_CAT1,
                TyDeviceActiveModeEnum.BLE_WIFI,
                TyDeviceActiveModeEnum.MULT_MODE,
                TyDeviceActiveModeEnum.MULT_BLE,
                TyDeviceActiveModeEnum.SIGMESH_SUB,
                TyDeviceActiveModeEnum.MESH_SUB,
                TyDeviceActiveModeEnum.MESH_GW,
                TyDeviceActiveModeEnum.ZIGBEE_SUB
            ).intersect(supprotActivatorTypeList).isNotEmpty()
        }
    }
}
