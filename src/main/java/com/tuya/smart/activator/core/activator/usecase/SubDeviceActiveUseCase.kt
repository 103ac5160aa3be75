/*
 * Activates a sub-device through the gateway named by gwId, unless the scan result already yields
 * a device bean. In that case the bean is reported as a success at once. Otherwise a gateway
 * sub-device activator is built with a listener that turns error code 1007 into limit reports,
 * filters successes through checkSuccessBean and forwards the find and bind steps. The started
 * activator is kept in mTyActivator so that stop() can stop it before clearing the cache.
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
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class SubDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Stays null until start() gets past the gateway check; if stop() runs before that, it only
     * clears the cache.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        builder.tyActivatorScanDeviceBean?.let {
            ScanRealDeviceDataDisposeOperator.getDeviceBean(it)?.let { deviceBean ->
                builder.listener.onActiveSuccess(deviceBean)
                // This return leaves start() itself, so no gateway activator is created and
                // mTyActivator keeps whatever value it had.
                return
            }
        }
        val gwId = builder.gwId
        if (TextUtils.isEmpty(gwId)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.SUB
                )
            )
            return
        }
        val activeBuilder = TuyaGwSubDevActivatorBuilder().setDevId(gwId)
            .setTimeOut(builder.timeOut)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {
                    // For code 1007 the message is a JSON array of limit beans. Each bean that
                    // passes checkLimitBean is tagged SUB and reported on its own, and a null or
                    // empty array reports nothing at all.
                    if ("1007" == errorCode) {
                        JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                            ?.takeIf {
                                it.isNotEmpty()
                            }
                            ?.forEach {
                                if (checkLimitBean(it)) {
                                    it.mode = TyDeviceActiveModeEnum.SUB
                                    builder.listener.onActiveLimited(it)
                                }
                            }

                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.SUB
                            )
                        )
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }

                }

                override fun onStep(step: String, data: Any) {
                    // Only these two steps are forwarded: the data is cast to String for a find
                    // and to DeviceBean for a bind, and any other step is ignored.
                    when (step) {
                        "device_find" -> {
                            builder.listener.onFind(data as String)
                        }

                        "device_bind_success" -> {
                            builder.listener.onBind((data as DeviceBean).devId)
                        }

                        else -> {}
                    }
                }

            })
        mTyActivator = TyActivatorDeviceCoreKit.getActivatorInstance()
            .newTuyaGwActivator()
            .newSubDevActivator(activeBuilder)
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
