/*
 * Wraps a ScanDeviceBean that may be null. uniqueId and deviceType are computed on each read
 * rather than stored.
 */
package com.tuya.smart.activator.bluescan.api.bean

import com.tuya.smart.activator.bluescan.api.TyDeviceBlueActiveTypeEnum
import com.tuya.smart.android.ble.api.ScanDeviceBean

/**
 * A device found by the Bluetooth scan, with the product name and icon looked up for it. Its
 * activation type is the one whose code the scan reported as the device type.
 */
class TyDiscoverDeviceData(
    val scanDeviceBean: ScanDeviceBean?,
    val deviceName: String?,
    val deviceIcon: String?
) {
    val uniqueId: String?
        get() = scanDeviceBean?.uuid

    val deviceType: TyDeviceBlueActiveTypeEnum?
        get() = TyDeviceBlueActiveTypeEnum.values().firstOrNull { it.type == scanDeviceBean?.deviceType }

    override fun toString(): String {
        return "TyDiscoverDeviceData(uniqueId=$uniqueId, deviceName=$deviceName, deviceType=$deviceType)"
    }
}
