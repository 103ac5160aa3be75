/*
 * Runs a scan by starting a device activation: realStartScan asks the subclass for an activation
 * builder and passes it to one activation manager, and stopScan stops that same manager.
 */
package com.tuya.smart.activator.core.scan.base

import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.inter.ITyActiveManager
import com.tuya.smart.activator.scan.constant.logd

abstract class AbsScanByActivateUseCase : AbsScanUseCase(){

    private var mTyActivatorManager: ITyActiveManager = TyDeviceActivator.newTyActiveManager()

    override fun realStartScan() {
        var activatorBuilder = buildBuilder()
        // A null builder means the subclass rejected its settings, so no activation starts.
        activatorBuilder?.let {
            mTyActivatorManager.startActive(it)
        }
    }

    override fun stopScan() {
        logd("stop " + this.javaClass.simpleName + " scan !!")
        mTyActivatorManager.stopActive()
    }

    abstract fun buildBuilder():TyDeviceActiveBuilder?
}
