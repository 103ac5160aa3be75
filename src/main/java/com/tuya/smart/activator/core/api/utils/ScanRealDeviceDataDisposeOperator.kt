/*
 * Keeps the raw source object behind each scanned device, keyed by that device's uniqueId. There
 * are three maps, split by source type: search results, Bluetooth discovery data and
 * already-activated DeviceBean objects. add files an object by its runtime type, each getter looks
 * one up for a scan bean, and remove clears the id from all three maps. The state lives in a
 * single process-wide object, so every caller sees the same maps.
 */
package com.tuya.smart.activator.core.api.utils

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.sdk.bean.DeviceBean

object ScanRealDeviceDataDisposeOperator {

    private val mLightningOrGwSearchMap = mutableMapOf<String, SearchDeviceInfoBean>()
    private val mBlueToothSearchDeviceMap = mutableMapOf<String, TyDiscoverDeviceData>()
    private val mAlreadyActivatorDeviceMap = mutableMapOf<String, DeviceBean>()

    /**
     * A second add with the same uniqueId and type replaces the first object. Any other type, null
     * included, is only logged and stored nowhere.
     */
    fun add(tyActivatorScanDeviceBean: TyActivatorScanDeviceBean, bean: Any?) {
        val uniqueId = tyActivatorScanDeviceBean.uniqueId
        if (bean is SearchDeviceInfoBean) {
            mLightningOrGwSearchMap[uniqueId] = bean
        } else if (bean is TyDiscoverDeviceData) {
            mBlueToothSearchDeviceMap[uniqueId] = bean
        } else if (bean is DeviceBean) {
            mAlreadyActivatorDeviceMap[uniqueId] = bean
        } else {
            loge("dont support is type device!!!", javaClass.simpleName)
        }
    }

    /**
     * Returns null when no object of this type was added under the bean's uniqueId.
     */
    fun getSearchDeviceInfoBean(bean: TyActivatorScanDeviceBean): SearchDeviceInfoBean? {
        return mLightningOrGwSearchMap[bean.uniqueId]
    }

    fun getDiscoverDeviceData(bean: TyActivatorScanDeviceBean): TyDiscoverDeviceData? {
        return mBlueToothSearchDeviceMap[bean.uniqueId]
    }

    fun getDeviceBean(bean: TyActivatorScanDeviceBean): DeviceBean? {
        return mAlreadyActivatorDeviceMap[bean.uniqueId]
    }

    fun update(bean: TyActivatorScanDeviceBean) {

    }

    /**
     * 移除当前原始的数据
     */
    fun remove(bean: TyActivatorScanDeviceBean) {
        // Removes the id from every map, so callers need not know which source type it was filed
        // under.
        val uniqueId = bean.uniqueId
        mLightningOrGwSearchMap.remove(uniqueId)
        mBlueToothSearchDeviceMap.remove(uniqueId)
        mAlreadyActivatorDeviceMap.remove(uniqueId)
    }

}
