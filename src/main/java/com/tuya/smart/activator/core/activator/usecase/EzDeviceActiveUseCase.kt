/*
 * Runs EZ pairing for several devices at once through the SDK's multi-activator. start() first
 * reports a device already resolved from scan data. Otherwise it checks SSID and token, builds an
 * ActivatorBuilder in TY_EZ mode and starts the activator. The anonymous listener passes SDK
 * callbacks to the caller's listener: successes that pass checkSuccessBean, error code "1007"
 * split into per-device limit reports, other errors wrapped by checkErrorBean, and two named steps
 * turned into onFind and onBind. The activator is kept in mTyActivator so that stop() can halt it
 * before clearing the cache.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.enums.ActivatorModelEnum

/**
 * desc: ez多设备同步配网Case
 */
class EzDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Stays null until start() passes validation and the factory returns an activator, so an
     * earlier stop() only clears the cache.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // Because let is inline, the return below leaves start() itself, so a device resolved from
        // scan data is reported as a success and no pairing runs.
        builder.tyActivatorScanDeviceBean?.let {
            ScanRealDeviceDataDisposeOperator.getDeviceBean(it)?.let { deviceBean ->
                return builder.listener.onActiveSuccess(deviceBean)
            }
        }
        // TextUtils.isEmpty is true for null or empty, so a missing SSID or token ends the call
        // with INVALID_PARAMETER tagged EZ; the password is not checked.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    TyDeviceActiveModeEnum.EZ
                )
            )
            return
        }
        val activatorBuilder = ActivatorBuilder()
            .setSsid(builder.ssid)
            .setContext(builder.context)
            .setPassword(builder.password)
            .setActivatorModel(ActivatorModelEnum.TY_EZ)
            .setTimeOut(builder.timeOut)
            .setToken(builder.token)
            .setListener(object : ITuyaSmartActivatorListener {

                override fun onError(errorCode: String, errorMsg: String) {
                    // For code "1007" the message is parsed as a JSON array of limit beans instead
                    // of being reported as an error. For example, three parsed beans of which two
                    // pass checkLimitBean give two onActiveLimited calls, each with mode EZ, and
                    // no onActiveError.
                    if ("1007" == errorCode) {
                        errorMsg?.let {
                            val deviceBeans = JSONArray.parseArray(
                                it,
                                TyDeviceActiveLimitBean::class.java
                            )
                            if (!deviceBeans.isNullOrEmpty()) {
                                for (tyDeviceActiveLimitBean in deviceBeans) {
                                    if (checkLimitBean(tyDeviceActiveLimitBean)) {
                                        tyDeviceActiveLimitBean.mode =
                                            TyDeviceActiveModeEnum.EZ
                                        builder.listener.onActiveLimited(tyDeviceActiveLimitBean)
                                    }
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.EZ
                            )
                        )
                    }
                }

                override fun onActiveSuccess(devResp: DeviceBean) {
                    if (checkSuccessBean(devResp)) {
                        builder.listener.onActiveSuccess(devResp)
                    }
                }

                override fun onStep(step: String, data: Any) {
                    // Only these two step names are forwarded. For bind success, data must be a
                    // DeviceBean and only its devId is passed on.
                    when (step) {
                        "device_find" -> {
                            builder.listener.onFind(data as String?)
                        }
                        "device_bind_success" -> {
                            builder.listener.onBind((data as DeviceBean).devId)
                        }
                        else -> {
                        }
                    }
                }
            })
        // Stored before starting; start() is skipped if the factory returns null.
        val newMultiActivator =
            TyActivatorDeviceCoreKit.getActivatorInstance().newMultiActivator(activatorBuilder)
        mTyActivator = newMultiActivator
        newMultiActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
