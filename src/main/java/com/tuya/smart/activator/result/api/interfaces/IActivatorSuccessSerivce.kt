/*
 * Success handler contract that TyActivatorResultManager forwards to. It takes the device list and
 * failure list, opens the result page, and registers a result listener.
 */
package com.tuya.smart.activator.result.api.interfaces

import android.app.Activity

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.sdk.bean.DeviceBean

interface IActivatorSuccessSerivce {

    fun setDeviceList(deviceList: List<DeviceBean>, failureList: List<TyDeviceActiveLimitBean>)

    fun actionStartPage(context: Activity, direction: Int, finishLastActivity: Boolean)

    fun registerResultListener(listener: IResultListener)
}
