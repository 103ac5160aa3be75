/*
 * Gives one shared access point to the SDK plugin services that device activation uses: the
 * activator, BLE, mesh, device and user aggregation plugins. Each plugin is looked up through
 * PluginManager on first use and cached for the object's lifetime. Every getter then simply
 * forwards to a member of the cached plugin. changeZigBeeSubToOldModel turns scanned devices into
 * MultiModeActivatorBeans and asks a new multi-mode activator to switch each one to the old model,
 * passing the same callback every time.
 */
package com.tuya.smart.activator.core.api

import com.tuya.sdk.core.PluginManager
import com.tuya.sdk.user.api.ITuyaUserAggregationPlugin
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.ble.ITuyaBleOperator
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice
import com.tuya.smart.android.blemesh.api.ITuyaSigMeshClient
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.home.sdk.api.IActivator
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator
import com.tuya.smart.interior.api.ITuyaBlePlugin
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin
import com.tuya.smart.interior.api.ITuyaDeviceActivatorPlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.api.ITuyaDeviceListManager
import com.tuya.smart.sdk.bean.MultiModeActivatorBean

object TyActivatorDeviceCoreKit {
    /**
     * Kotlin's default lazy is synchronized, so the first access resolves the service once even
     * across threads, and later reads reuse that result.
     */
    private val iTuyaActivator: ITuyaDeviceActivatorPlugin by lazy {
        PluginManager.service(
            ITuyaDeviceActivatorPlugin::class.java
        )
    }
    private val mBlePlugin: ITuyaBlePlugin by lazy {
        PluginManager.service(
            ITuyaBlePlugin::class.java
        )
    }
    private val mBlueMeshPlugin: ITuyaBlueMeshPlugin by lazy {
        PluginManager.service(
            ITuyaBlueMeshPlugin::class.java
        )
    }
    private val mDevicePlugin: ITuyaDevicePlugin by lazy {
        PluginManager.service(
            ITuyaDevicePlugin::class.java
        )
    }
    private val mUserAggregationPlugin: ITuyaUserAggregationPlugin by lazy {
        PluginManager.service(ITuyaUserAggregationPlugin::class.java)
    }

    fun getActivatorInstance(): ITuyaDeviceActivator =
        iTuyaActivator.activatorInstance

    fun getActivator(): IActivator =
        iTuyaActivator.activator

    fun getBleManager(): ITuyaBleManager =
        mBlePlugin.tuyaBleManager

    fun getBleOperator(): ITuyaBleOperator =
        mBlePlugin.tuyaBleOperator

    fun getBlueMeshConfig(): ITuyaBlueMeshConfig =
        mBlueMeshPlugin.tuyaBlueMeshConfig

    fun getBlueMeshClient(): ITuyaBlueMeshClient =
        mBlueMeshPlugin.tuyaBlueMeshClient

    fun getSigMeshClient(): ITuyaSigMeshClient =
        mBlueMeshPlugin.tuyaSigMeshClient

    fun getDataInstance(): ITuyaDeviceListManager =
        mDevicePlugin.syteNoDeviceInstance

    /**
     * The new*Instance methods pass the device id unchanged to the owning plugin and return
     * whatever instance it builds.
     */
    fun newDeviceInstance(devId: String): ITuyaDevice {
        return mDevicePlugin.newDeviceInstance(devId)
    }

    fun newSigMeshDeviceInstance(devId: String): ITuyaBlueMeshDevice = mBlueMeshPlugin.newSigMeshDeviceInstance(devId)

    fun newBlueMeshDeviceInstance(devId: String): ITuyaBlueMeshDevice = mBlueMeshPlugin.newBlueMeshDeviceInstance(devId)

    /**
     * These user methods return nothing. Their results arrive only through the callback that is
     * passed in.
     */
    fun getCommonServices(callback: ICommonConfigCallback) {
        mUserAggregationPlugin.userCommonManager.getCommonServices(callback)
    }

    fun queryDomainByBizCodeAndKey(
        bizCode: String,
        bizKey: String,
        callback: IQurryDomainCallback
    ) {
        mUserAggregationPlugin.userDomainManager.queryDomainByBizCodeAndKey(
            bizCode,
            bizKey,
            callback
        )
    }

    fun changeZigBeeSubToOldModel(
        scanDeviceList: List<TyActivatorScanDeviceBean>,
        callback: IResultCallback
    ) {
        // An empty list is logged and the method returns without calling the callback.
        if (scanDeviceList.isEmpty()) {
            loge("scanDeviceList is null")
            return
        }
        scanDeviceList.forEach {
            // A device with no discovery data is skipped without a log, and the loop moves on to
            // the next device.
            val scanBean = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(it)
            if (scanBean != null) {
                val multiModeActivatorBean = MultiModeActivatorBean()
                val scanDeviceBean = scanBean.scanDeviceBean
                if (scanDeviceBean == null) {
                    loge("scanDevicebean is null")
                    // This is a non-local return out of the inline forEach lambda. It leaves
                    // changeZigBeeSubToOldModel entirely, so the remaining devices are not
                    // processed.
                    return
                }
                multiModeActivatorBean.uuid = scanDeviceBean.uuid
                multiModeActivatorBean.address = scanDeviceBean.address
                multiModeActivatorBean.deviceType = scanDeviceBean.deviceType
                // Only uuid, address, deviceType and a timeout of 10000 are set. Unlike full
                // activation, no home, gateway id or mac is passed.
                multiModeActivatorBean.timeout = 10000
                // Each device gets its own activator call with the shared callback. For example,
                // three convertible devices produce three calls, so the callback can fire once per
                // device.
                getActivator().newMultiModeActivator()
                    .changeZigBeeSubToOldModel(multiModeActivatorBean, callback)
            }
        }
    }
}
