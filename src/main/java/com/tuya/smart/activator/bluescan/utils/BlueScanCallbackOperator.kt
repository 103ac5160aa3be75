/*
 * Keeps one BlueScanManager per OnScanCallback in a concurrent map. A manager is created on first
 * request, then stopped and removed on clear. When the last entry is removed, the shared BLE
 * operator's LE scan is stopped as well.
 */
package com.tuya.smart.activator.bluescan.utils

import com.tuya.smart.activator.bluescan.BlueScanManager
import com.tuya.smart.activator.bluescan.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.bluescan.api.OnScanCallback
import com.tuya.smart.android.common.utils.L
import java.util.concurrent.ConcurrentHashMap

object BlueScanCallbackOperator {

    private val mBlueScanCacheMap = ConcurrentHashMap<OnScanCallback, BlueScanManager>()

    fun getScanManagerInstance(deviceFoundCallback: OnScanCallback) : BlueScanManager {
        // Callbacks are map keys, so their equals and hashCode decide whether two callers share
        // one manager.
        if(mBlueScanCacheMap.get(deviceFoundCallback) == null) {
            val scanManager = BlueScanManager.init()
            mBlueScanCacheMap.put(deviceFoundCallback, scanManager)
            L.d("blueScan_", "new one : $mBlueScanCacheMap")
        }
        return mBlueScanCacheMap.get(deviceFoundCallback)!!
    }

    fun clearScanManagerInstance(deviceFoundCallback: OnScanCallback) : Boolean {
        if(mBlueScanCacheMap.get(deviceFoundCallback) != null) {
            mBlueScanCacheMap.get(deviceFoundCallback)!!.stopBlueScan()
            mBlueScanCacheMap.remove(deviceFoundCallback)
            // Only the removal that empties the map stops the global LE scan. A callback with no
            // manager returns false and changes nothing.
            if (mBlueScanCacheMap.size == 0) {
                L.d("bluescan_", "real stop")
                TyActivatorDeviceCoreKit.getBleOperator().stopLeScan()
            }
            L.d("blueScan_", "clear success : $mBlueScanCacheMap")
            return true
        }
        return false
    }
}
