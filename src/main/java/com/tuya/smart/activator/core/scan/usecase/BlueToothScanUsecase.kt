/*
 * Scans for Bluetooth devices of the types listed in the scan settings and forwards each
 * discovered device to the shared result callback. stopScan passes the same callback object that
 * realStartScan registered.
 */
package com.tuya.smart.activator.core.scan.usecase

import com.tuya.smart.activator.bluescan.api.OnScanCallback
import com.tuya.smart.activator.bluescan.api.TyBlueScanDeviceManager
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.core.scan.base.AbsScanUseCase
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.loge

 class BlueToothScanUsecase:AbsScanUseCase(){

    /**
     * Reads mScanInnerCallback only when a device is found, after startScan has set it.
     */
    private var mScanCallback = object : OnScanCallback{
        override fun deviceFound(deviceData: TyDiscoverDeviceData) {
            mScanInnerCallback.onFoundBlueTooth(deviceData)
        }
    }

    override fun realStartScan() {
        // With no types listed, no scan starts, and stopScan can still be called.
        if (mScanBuilder.blueToothScanTypeList.isNullOrEmpty()){
            loge("blueToothScanTypeList is null!!!")
            return
        }
        // The timeout is passed on in milliseconds, unchanged.
        TyBlueScanDeviceManager.getInstance().startDIYTypeScan(mScanBuilder.millisTimeout,mScanCallback,mScanBuilder.blueToothScanTypeList)

    }

    override fun stopScan() {
        logd("stop " + this.javaClass.simpleName + " scan !!")
        TyBlueScanDeviceManager.getInstance().stopBlueScan(mScanCallback)
    }
}
