/*
 * Keeps one ScanDeviceManager per TyActivatorScanKey in a process-wide concurrent map. init
 * creates or returns the manager for a key, and getScanManager only looks one up.
 * removeScanManagerInstance stops that manager's scan before dropping it.
 */
package com.tuya.smart.activator.core.scan.util

import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.loge
import java.util.concurrent.ConcurrentHashMap

internal object ScanCallbackOperator {

    private val mCacheScanMap = ConcurrentHashMap<TyActivatorScanKey, ScanDeviceManager>()

    fun init(scanKey: TyActivatorScanKey): ScanDeviceManager {
        // Repeated init calls with an equal key return the same manager instance.
        if (mCacheScanMap[scanKey] == null) {
            mCacheScanMap[scanKey] = ScanDeviceManager()
        }

        return mCacheScanMap[scanKey]!!
    }

    fun getScanManager(scanKey: TyActivatorScanKey): ScanDeviceManager? {
        return mCacheScanMap[scanKey]
    }

    fun removeScanManagerInstance(scanKey: TyActivatorScanKey?) {
        if (scanKey == null) {
            loge("scankey is null !")
            return
        }

        val scanDeviceManager = mCacheScanMap[scanKey]

        if (scanDeviceManager == null) {
            logd("remove failure,dont has this scankey!")

        } else {
            // The scan is stopped while the manager is still reachable through getScanManager.
            scanDeviceManager.stopScan()
            mCacheScanMap.remove(scanKey)

            logd("remove success !!!," + mCacheScanMap)
        }
    }
}
