/*
 * Turns each kind of scan result (EZ, password-free, Bluetooth, local gateway, gateway router,
 * lightning, sub-device) into a TyActivatorScanDeviceBean and reports it to the caller's
 * TyActivatorScanCallback. Every onFound method builds a bean whose scan-type and activation-mode
 * lists hold one entry each, then hands it to addIn. addIn records the raw result and merges beans
 * by uniqueId in mScanDeviceMap. A first sighting of an id triggers deviceFound, and a later
 * sighting through a new scan type extends the stored bean and triggers deviceUpdate. Errors pass
 * straight through to scanFailure.
 */
package com.tuya.smart.activator.core.scan.util

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean
import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.activator.core.scan.callback.ScanInnerCallback
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.logi
import com.tuya.smart.sdk.bean.DeviceBean
import java.util.concurrent.ConcurrentHashMap

class ScanDeviceInnerCallbackPresenter(val scanKey: TyActivatorScanKey, private val onActivatorScanCallback: TyActivatorScanCallback) : ScanInnerCallback {

    companion object {
        private const val TAG = "ScanDeviceDisposePrenter"
    }

    /**
     * Keyed by uniqueId; the stored bean is the one extended on later sightings, so deviceFound
     * and deviceUpdate receive the same instance.
     */
    private val mScanDeviceMap = ConcurrentHashMap<String, TyActivatorScanDeviceBean>()


    /**
     * Returns true only for a first sighting; a repeated scan type and a merge both return false.
     * Synchronized so the map check and the put or merge act as one step per presenter.
     */
    @Synchronized
    private fun addIn(bean: TyActivatorScanDeviceBean, realDeviceBean: Any?): Boolean {

        if (onActivatorScanCallback == null) {
            logd("TyActivatorScanCallback is null !!! ", TAG)
        }
        // This runs before the map check, so the raw result is recorded even when the bean turns
        // out to be a duplicate.
        ScanRealDeviceDataDisposeOperator.add(bean, realDeviceBean)

        if (mScanDeviceMap.containsKey(bean.uniqueId)) {

            val existBean = mScanDeviceMap[bean.uniqueId]!!
            existBean.apply {
                val tempList = scanDeviceTypeList.toMutableList()

                // Only index 0 is read because every caller passes one-element lists. Example: a
                // device seen by EZ and then by BLUETOOTH ends with [EZ, BLUETOOTH] and gets
                // deviceUpdate, while a second EZ result returns before any callback.
                if (tempList.contains(bean.scanDeviceTypeList[0])) {
                    logi("same scan type ,just upload once.", TAG)
                    return false
                } else {
                    tempList.add(bean.scanDeviceTypeList[0])
                    scanDeviceTypeList = tempList.toList()
                }

                // Reached only when the scan type was new; the activation mode is appended only if
                // it is not already listed.
                val activatorTempList = supprotActivatorTypeList.toMutableList()

                if (!activatorTempList.contains(bean.supprotActivatorTypeList[0])) {
                    activatorTempList.add(bean.supprotActivatorTypeList[0])
                    supprotActivatorTypeList = activatorTempList.toList()
                }
            }

            onActivatorScanCallback.deviceUpdate(existBean)


        } else {
            mScanDeviceMap[bean.uniqueId] = bean

            onActivatorScanCallback.deviceFound(bean)

            return true
        }

        return false
    }

    override fun onFoundEzDevice(bean: DeviceBean) {
        logd(bean.name, "ScanDeviceDisposePrenteronFoundEzDevice:")

        bean.let {
            val transformDeviceBean = TyActivatorScanDeviceBean(it.uuid, it.name, it.iconUrl, mutableListOf(TyActivatorScanType.EZ), mutableListOf(TyDeviceActiveModeEnum.EZ), it.productId)

            addIn(transformDeviceBean, it)
        }

    }

    override fun onFoundFreePwd(bean: DeviceBean) {
        logd(bean.name, "ScanDeviceDisposePrenteronFoundFreePwd:")

        bean.let {
            val transformDeviceBean = TyActivatorScanDeviceBean(it.uuid, it.name, it.iconUrl, mutableListOf(TyActivatorScanType.FREE_PWD), mutableListOf(TyDeviceActiveModeEnum.FREE_PASS), it.productId)

            addIn(transformDeviceBean, it)
        }


    }

    override fun onFoundBlueTooth(bean: TyDiscoverDeviceData) {
        logd(bean.toString(), "ScanDeviceDisposePrenteronFoundBlueTooth:")

        bean.let {

            // uniqueId must be non-null here, while a missing or empty name or icon becomes an
            // empty string.
            val transformDeviceBean = TyActivatorScanDeviceBean(it.uniqueId!!,
                    if (it.deviceName.isNullOrEmpty()) {
                        ""
                    } else {
                        it.deviceName!!
                    },
                    if (it.deviceIcon.isNullOrEmpty()) {
                        ""
                    } else {
                        it.deviceIcon!!
                    },
                    mutableListOf(TyActivatorScanType.BLUETOOTH),
                    mutableListOf(getBlutToothDeviceActiveMode(it)),
                    it.scanDeviceBean?.productId)
            addIn(transformDeviceBean, bean)
        }


    }

    override fun onFoundGateway(bean: SearchDeviceInfoBean) {

        // A null hgwBean is logged and the result is skipped.
        if (bean.hgwBean == null) {
            logd("hgwBean is null", TAG)
            return
        }

        logd(bean.toString(), "ScanDeviceDisposePrenteronFoundGateway:")


        bean.let {

            // The gateway id from hgwBean is the merge key, and no product id is passed.
            val transformDeviceBean = TyActivatorScanDeviceBean(it.hgwBean.gwId, it.name, it.icon, mutableListOf(TyActivatorScanType.LOCAL_GATEWAY), mutableListOf(TyDeviceActiveModeEnum.WN))
            addIn(transformDeviceBean, bean)
        }
    }

    override fun onFoundGwRouter(bean: DeviceBean) {
        logd(bean.name, "ScanDeviceDisposePrenteronFoundGwRouter:")
        bean.let {

            val transformDeviceBean = TyActivatorScanDeviceBean(it.uuid, it.name, it.iconUrl, mutableListOf(TyActivatorScanType.GW_ROUTER), mutableListOf(TyDeviceActiveModeEnum.GW_ROUTER), it.productId)
            addIn(transformDeviceBean, it)
        }

    }

    override fun onFoundLightning(bean: SearchDeviceInfoBean) {
        // As with the gateway case, a null lightningSearchBean is logged and the result is
        // skipped.
        if (bean.lightningSearchBean == null) {
            logd("lightningSearchBean is null", TAG)
            return
        }

        logd(bean.toString(), "ScanDeviceDisposePrenteronFoundLightning:")

        bean.lightningSearchBean.let {

            // uuid and pid come from lightningSearchBean, while name and icon come from the outer
            // bean.
            val transformDeviceBean = TyActivatorScanDeviceBean(it.uuid, bean.name, bean.icon,
                    mutableListOf(TyActivatorScanType.LIGHTNING), mutableListOf(TyDeviceActiveModeEnum.LIGHTNING), bean.lightningSearchBean.pid
            )


            // The whole SearchDeviceInfoBean, not the inner lightning bean, is recorded as the raw
            // data.
            addIn(transformDeviceBean, bean)
        }

    }

    override fun onFoundSub(bean: DeviceBean) {
        logd(bean.name, "ScanDeviceDisposePrenteronFoundSub:")
        bean.let {

            val transformDeviceBean = TyActivatorScanDeviceBean(it.uuid, it.name, it.iconUrl, mutableListOf(TyActivatorScanType.SUB), mutableListOf(TyDeviceActiveModeEnum.SUB), it.productId)
            addIn(transformDeviceBean, it)
        }
    }

    override fun onFoundError(failureBean: TyActivatorScanFailureBean) {
        // Failures are neither stored nor deduplicated, so each one reaches the caller.
        onActivatorScanCallback.scanFailure(failureBean)
    }


    /**
     * After clearing, a later result for an already seen id counts as new and triggers deviceFound
     * again.
     */
    fun destory() {
        mScanDeviceMap.clear()
    }

}
