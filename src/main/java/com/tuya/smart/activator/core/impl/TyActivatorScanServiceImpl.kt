/*
 * Implements scanning by delegating to ScanCallbackOperator, which keeps a scan manager for each
 * TyActivatorScanKey. The key that startScan returns is what stopScan and stopPartScan use to find
 * that manager again.
 */
package com.tuya.smart.activator.core.impl

import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType
import com.tuya.smart.activator.core.api.builder.TyActivatorScanBuilder
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback
import com.tuya.smart.activator.core.api.service.TyActivatorScanService
import com.tuya.smart.activator.core.scan.util.ScanCallbackOperator

class TyActivatorScanServiceImpl : TyActivatorScanService() {
    override fun startScan(
        scanBuilder: TyActivatorScanBuilder,
        scanCallback: TyActivatorScanCallback
    ): TyActivatorScanKey {
        // The key wraps both the builder and the callback, and the caller must keep it in order to
        // stop this scan later.
        val scanKey = TyActivatorScanKey(scanBuilder, scanCallback)
        ScanCallbackOperator.init(scanKey).startScan(scanKey)
        return scanKey
    }

    override fun stopScan(scanKey: TyActivatorScanKey) {
        //停止并且移除scanManager
        ScanCallbackOperator.removeScanManagerInstance(scanKey)
    }

    override fun stopPartScan(scanKey: TyActivatorScanKey, scanType: TyActivatorScanType) {
        // Does nothing if no manager is registered for the key.
        ScanCallbackOperator.getScanManager(scanKey)?.stopPartScan(scanType)
    }
}
