/*
 * Runs EZ pairing for several devices through the SDK's EZ Wi-Fi config activator, without the
 * scan-data shortcut that the other cases use. start() checks SSID and token, then builds an
 * ActivatorBuilder with a listener. That listener forwards checked successes, splits error "1007"
 * into limit reports and wraps every other error, all tagged EZ_NO_BIND. The activator is then
 * started and kept for stop().
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * desc: 多设备EZ配网（不发绑定包）Case
 */
class EzNoBindDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Assigned only after start() has been called on the new activator; until then stop() finds
     * null and only clears the cache.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // A missing SSID or token fails at once with INVALID_PARAMETER tagged EZ_NO_BIND, before
        // any SDK object is built.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    TyDeviceActiveModeEnum.EZ_NO_BIND
                )
            )
            return
        }
        val activatorBuilder = ActivatorBuilder()
            .setSsid(builder.ssid)
            .setContext(builder.context)
            .setPassword(builder.password)
            .setTimeOut(builder.timeOut)
            .setToken(builder.token)
            .setListener(object : ITuyaSmartActivatorListener {
                // Progress steps are dropped, so callers of this mode get no onFind or onBind.
                override fun onStep(step: String, data: Any) {
                }

                override fun onActiveSuccess(devResp: DeviceBean) {
                    if (checkSuccessBean(devResp)) {
                        builder.listener.onActiveSuccess(devResp)
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // Error "1007" carries a JSON array of limit beans in errorMsg. Each bean
                    // accepted by checkLimitBean is tagged EZ_NO_BIND and sent to onActiveLimited,
                    // while an empty array produces no callback at all.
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
                                            TyDeviceActiveModeEnum.EZ_NO_BIND
                                        builder.listener.onActiveLimited(tyDeviceActiveLimitBean)
                                    }
                                }
                            }
                        }
                    } else {
                        // Every other code is wrapped by checkErrorBean with mode EZ_NO_BIND and
                        // reported once.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.EZ_NO_BIND
                            )
                        )
                    }
                }

            })
        val newEZWifiConfigDevActivator =
            TyActivatorDeviceCoreKit.getActivatorInstance()
                .newEZWifiConfigDevActivator(activatorBuilder)
        newEZWifiConfigDevActivator.start()
        mTyActivator = newEZWifiConfigDevActivator
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
