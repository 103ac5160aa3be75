/*
 * Pairs a given list of device IDs without any Wi-Fi SSID or password. start() reports a device
 * resolved from scan data straight away. Otherwise it requires a non-empty devList and a token,
 * builds an auto-config builder and starts the SDK's auto-config activator. The listener maps SDK
 * callbacks onto the caller's listener with mode FREE_PASS. The activator is held so that stop()
 * can halt it and clear the cache.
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
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * desc: 免密配网Case
 */
class FreePassDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set only after the auto-config activator has been started.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // The return inside let exits start(), so a scan-resolved device skips validation and
        // pairing entirely.
        builder.tyActivatorScanDeviceBean?.let {
            ScanRealDeviceDataDisposeOperator.getDeviceBean(it)?.let { deviceBean ->
                return builder.listener.onActiveSuccess(deviceBean)
            }
        }
        // The device list and token are the only required inputs here; a null or empty list, or an
        // empty token, fails with INVALID_PARAMETER tagged FREE_PASS.
        if (builder.devList.isNullOrEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    TyDeviceActiveModeEnum.FREE_PASS
                )
            )
            return
        }
        // Passes builder.devList as the device IDs, together with the token and timeout; no SSID
        // or password is set.
        val activatorBuilder: TuyaAutoConfigActivatorBuilder = TuyaAutoConfigActivatorBuilder()
            .setContext(builder.context)
            .setDevIds(builder.devList)
            .setToken(builder.token)
            .setTimeOut(builder.timeOut)
            .setListener(object : ITuyaSmartActivatorListener {
                // Steps are not forwarded, so this mode never calls onFind or onBind.
                override fun onStep(step: String?, data: Any?) {
                }

                override fun onActiveSuccess(devResp: DeviceBean) {
                    if (checkSuccessBean(devResp)) {
                        builder.listener.onActiveSuccess(devResp)
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // Code "1007" yields limit beans instead of an error. With a two-element array
                    // where both pass checkLimitBean, onActiveLimited fires twice, each bean with
                    // mode FREE_PASS.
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
                                            TyDeviceActiveModeEnum.FREE_PASS
                                        builder.listener.onActiveLimited(tyDeviceActiveLimitBean)
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other code is reported once through checkErrorBean with mode
                        // FREE_PASS.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.FREE_PASS
                            )
                        )
                    }
                }
            })
        val newAutoConfigDevActivator =
            TyActivatorDeviceCoreKit.getActivatorInstance()
                .newAutoConfigDevActivator(activatorBuilder)
        newAutoConfigDevActivator.start()
        mTyActivator = newAutoConfigDevActivator
    }

    /**
     * Before start() or after an early return, mTyActivator is null, so only clearCache() runs.
     */
    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
