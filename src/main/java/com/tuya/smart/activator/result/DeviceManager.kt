/*
 * Holds, in one process-wide object, the result of a network-configuration run: the successful
 * devices, the failed ones, and the listeners that react to them. setDeviceList and
 * setDeviceResultListener can be called in either order, because whichever comes second delivers
 * both lists to the device-result listener. The lists survive activity recreation through
 * onSaveInstanceState and onRestoreInstance, which store device ids and re-resolve them from
 * TyActivatorDeviceCoreKit. onDestroy clears the lists and the result listener and restores the
 * default flag.
 */
package com.tuya.smart.activator.result

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.result.api.interfaces.IResultListener
import com.tuya.smart.activator.result.success.interfaces.IDeviceResultListener
import com.tuya.smart.sdk.bean.DeviceBean

object DeviceManager {
    private const val DEFAULT_FINISH_DEVICE_LIST = true
    private const val SAVE_INSTANCE_FAILURE_LIST = "FailureList"
    private const val SAVE_INSTANCE_DEVICE_ID_LIST = "DeviceIdList"
    var isFinishDeviceList = DEFAULT_FINISH_DEVICE_LIST
    var iResultListener: IResultListener? = null
    private var deviceList: List<DeviceBean>? = null
    private var failureList: List<TyDeviceActiveLimitBean>? = null
    private var deviceResultListener: IDeviceResultListener? = null

    /**
     * Set a list of successful and unsuccessful configuration networks
     *
     * @param deviceList
     * @param failureList
     */
    @JvmStatic
    fun setDeviceList(
        deviceList: List<DeviceBean>,
        failureList: List<TyDeviceActiveLimitBean>
    ) {
        // Copies into new ArrayLists, so later changes to the caller's lists do not alter what is
        // stored or delivered.
        val deviceTmp = ArrayList<DeviceBean>()
        deviceTmp.addAll(deviceList)
        val failureTmp = ArrayList<TyDeviceActiveLimitBean>()
        failureTmp.addAll(failureList)
        DeviceManager.deviceList = deviceTmp
        DeviceManager.failureList = failureTmp
        if (null != deviceResultListener) deviceResultListener!!.onDeviceList(deviceTmp, failureTmp)
    }

    @JvmStatic
    fun setDeviceResultListener(deviceResultListener: IDeviceResultListener?) {
        this.deviceResultListener = deviceResultListener
        // Replays the stored lists to a newly set listener only when both lists exist. This way, a
        // listener registered after setDeviceList still gets them.
        if (null != deviceList && null != failureList && null != deviceResultListener) deviceResultListener.onDeviceList(
            deviceList!!, failureList!!
        )
    }

    /**
     * Set callbacks for successful and unsuccessful configuration network settings
     *
     * @param iResultListener
     */
    @JvmStatic
    fun setResultListener(iResultListener: IResultListener?) {
        DeviceManager.iResultListener = iResultListener
    }

    /**
     * Error Callback Notification Distribution Network Exception
     *
     * @param isPanelOpen
     * @param failDevs
     */
    @JvmStatic
    fun notifyResultListener(isPanelOpen: Boolean, failDevs: List<String>) {
        // Without a registered IResultListener, the notification is silently dropped.
        if (iResultListener != null) {
            iResultListener!!.finishAndBackActivity(isPanelOpen, failDevs)
        }
    }

    @JvmStatic
    fun onDestroy() {
        // deviceResultListener is not cleared here, so it keeps receiving later setDeviceList
        // calls.
        iResultListener = null
        deviceList = null
        failureList = null
        isFinishDeviceList = DEFAULT_FINISH_DEVICE_LIST
    }

    @JvmStatic
    fun onSaveInstanceState(outState: Bundle) {
        // Only device ids are saved, not the DeviceBeans. An empty or missing device list saves
        // nothing under this key.
        val idList = deviceList?.map { it!!.devId }?.toList()
        if (null != idList && idList.isNotEmpty()) {
            outState.putString(SAVE_INSTANCE_DEVICE_ID_LIST, JSON.toJSONString(idList))
        }
        if (null != failureList) {
            outState.putString(SAVE_INSTANCE_FAILURE_LIST, JSON.toJSONString(failureList))
        }
    }

    fun onRestoreInstance(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            val failureJSON = savedInstanceState.getString(SAVE_INSTANCE_FAILURE_LIST)
            val successIdList =
                JSON.parseArray(savedInstanceState.getString(SAVE_INSTANCE_DEVICE_ID_LIST), String::class.java)
            // deviceList is replaced only when ids were saved; otherwise the current in-memory
            // list is kept.
            if (null != successIdList && successIdList.isNotEmpty()) {
                val deviceBeans = mutableListOf<DeviceBean>()
                successIdList.forEach { id ->
                    val devicebean: DeviceBean? = TyActivatorDeviceCoreKit.getDataInstance().getDev(id)
                    if (null != devicebean) {
                        deviceBeans.add(devicebean)
                    }
                }
                deviceList = deviceBeans
            }
            // failureList is reassigned on every restore that has a bundle, whether or not device
            // ids were present.
            failureList = JSON.parseArray(failureJSON, TyDeviceActiveLimitBean::class.java)
        }
    }
}
