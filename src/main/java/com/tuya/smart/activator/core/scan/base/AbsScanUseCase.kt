/*
 * Holds the scan settings and the result callback that every scan use case shares. startScan
 * stores both and only then calls realStartScan, so subclasses can read them while starting and in
 * later callbacks.
 */
package com.tuya.smart.activator.core.scan.base

import com.tuya.smart.activator.core.api.builder.TyActivatorScanBuilder
import com.tuya.smart.activator.core.scan.callback.ScanInnerCallback
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.loge

/**
 * @Description : 配网模式监听workUseCase 基类
 *
 */
abstract class AbsScanUseCase{

    /**
     * Set only in startScan; reading it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var mScanInnerCallback:ScanInnerCallback
    protected lateinit var mScanBuilder: TyActivatorScanBuilder

    abstract fun stopScan()

    abstract fun realStartScan()

    fun startScan(scanBuilder: TyActivatorScanBuilder, scanInnerCallback: ScanInnerCallback) {
        logd("startScan" + scanBuilder, this.javaClass.simpleName);
        this.mScanInnerCallback = scanInnerCallback
        this.mScanBuilder = scanBuilder
        if (scanBuilder == null) {
            loge("scanInnerCallback == null or scanBuilder == null !!!", this.javaClass.simpleName);
        }
        // Runs last because subclass starts read mScanBuilder and mScanInnerCallback.
        realStartScan()
    }

}
