/*
 * Gives callers one entry point to the activation result flow. Success calls go to a
 * TyActivatorSuccessService and failure calls go to a TyActivatorFailureService, and each service
 * is found in MicroServiceManager by its class name. Both failure helpers build a Bundle and pass
 * it to dealFailureLogic.
 */
package com.tuya.smart.activator.result.api

import android.app.Activity
import android.os.Bundle

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.result.api.constants.Constants.CONFIG_FAILURE_MSG
import com.tuya.smart.activator.result.api.constants.Constants.CONFIG_FAILURE_PID
import com.tuya.smart.activator.result.api.constants.Constants.CONFIG_WAY
import com.tuya.smart.activator.result.api.interfaces.IResultListener
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.sdk.bean.DeviceBean

object TyActivatorResultManager {

    private const val TAG = "TyActivatorResultManager"

    /**
     * Lazy, so the lookup and cast run on the first forwarded call, not when the object loads.
     */
    private val successSerivce: TyActivatorSuccessService by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface(TyActivatorSuccessService::class.java.name) as TyActivatorSuccessService
    }
    private val failureService: TyActivatorFailureService by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface(TyActivatorFailureService::class.java.name) as TyActivatorFailureService
    }

    fun setDeviceList(deviceList: List<DeviceBean>, failureList: List<TyDeviceActiveLimitBean>) {
        successSerivce.setDeviceList(deviceList, failureList)
    }

    /**
     * 结果页面
     */
    fun actionStartPage(context: Activity, direction: Int, finishLastActivity: Boolean) {
        successSerivce.actionStartPage(context, direction, finishLastActivity)
    }

    fun registerResultListener(listener: IResultListener) {
        successSerivce.registerResultListener(listener)
    }

    /**
     * Puts configWay and the message into a new bundle and sets no pid key. For example, (act, 2,
     * "timeout") gives {CONFIG_WAY=2, CONFIG_FAILURE_MSG="timeout"}.
     */
    fun dealFailureLogicByMsg(context: Activity?, configWay: Int, errorMsg: String?) {
        val bundle = Bundle()
        bundle.putInt(CONFIG_WAY, configWay)
        bundle.putString(CONFIG_FAILURE_MSG, errorMsg)
        dealFailureLogic(context, bundle)
    }

    /**
     * Works like the message variant but stores pid under CONFIG_FAILURE_PID. A null pid is stored
     * as a null string entry.
     */
    fun dealFailureLogicByPid(context: Activity?, configWay: Int, pid: String?) {
        val bundle = Bundle()
        bundle.putInt(CONFIG_WAY, configWay)
        bundle.putString(CONFIG_FAILURE_PID, pid)
        dealFailureLogic(context, bundle)
    }

    /**
     * Both helpers call this, and callers can also call it with their own bundle, which goes to
     * the failure service as it is.
     */
    fun dealFailureLogic(context: Activity?, bundle: Bundle?) {
        if (context == null) L.d(TAG, " ----- context is null !!! -------")
        failureService.dealFailureLogic(context!!, bundle)
    }

}
