/*
 * Pairs sub-devices for a list of device IDs through the SDK's gateway-router activator. start()
 * first reports any device resolved from scan data, then requires devList and token. It builds an
 * auto-config builder and hands it to the gateway-router factory instead of the plain auto-config
 * one. The listener forwards successes that pass checkSuccessBean, splits error "1007" into
 * per-device limit reports and wraps other errors, all tagged GW_ROUTER. stop() halts the stored
 * activator and clears the cache.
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
 * desc: GatewayRouter多设备子设备配网Case
 */
class GatewayRouterDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Holds the gateway-router activator once start() has run so that stop() can reach it; null
     * before then.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // The inline let makes this return leave start(), so a scan-resolved device skips
        // validation and no activator is created.
        builder.tyActivatorScanDeviceBean?.let {
            ScanRealDeviceDataDisposeOperator.getDeviceBean(it)?.let { deviceBean ->
                return builder.listener.onActiveSuccess(deviceBean)
            }
        }
        // A null or empty devList, or an empty token, fails with INVALID_PARAMETER tagged
        // GW_ROUTER.
        if (builder.devList.isNullOrEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    TyDeviceActiveModeEnum.GW_ROUTER
                )
            )
            return
        }
        // Same builder type and fields as the free-pass case; only the activator factory below
        // differs.
        val activatorBuilder: TuyaAutoConfigActivatorBuilder = TuyaAutoConfigActivatorBuilder()
            .setContext(builder.context)
            .setDevIds(builder.devList)
            .setToken(builder.token)
            .setTimeOut(builder.timeOut)
            .setListener(object : ITuyaSmartActivatorListener {
                // Steps are ignored, so no onFind or onBind callbacks come from this mode.
                override fun onStep(step: String, data: Any) {
                }

                override fun onActiveSuccess(devResp: DeviceBean) {
                    if (checkSuccessBean(devResp)) {
                        builder.listener.onActiveSuccess(devResp)
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // For "1007", errorMsg is parsed into limit beans. For example, four beans
                    // with one rejected by checkLimitBean give three onActiveLimited calls, each
                    // with mode GW_ROUTER.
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
                                            TyDeviceActiveModeEnum.GW_ROUTER
                                        builder.listener.onActiveLimited(tyDeviceActiveLimitBean)
                                    }
                                }
                            }
                        }
                    } else {
                        // Every other code goes through checkErrorBean with mode GW_ROUTER and is
                        // reported once.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.GW_ROUTER
                            )
                        )
                    }
                }
            })
        val newGatewayRouterDevActivator =
            TyActivatorDeviceCoreKit.getActivatorInstance()
                .newGatewayRouterDevActivator(activatorBuilder)
        newGatewayRouterDevActivator.start()
        mTyActivator = newGatewayRouterDevActivator
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
