/*
 * Runs AP-mode device activation. It checks ssid and token, builds a TY_AP ActivatorBuilder, and
 * maps the SDK activator callbacks onto the builder's listener. Limit and success reports pass
 * through the base class maps, so each id is reported once. stop halts the activator and clears
 * those maps, so a later start reports the same ids again.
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
import com.tuya.smart.sdk.enums.ActivatorModelEnum

/**
 * @suppress
 */
class ApDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set only by start, so calling stop before start only clears the caches.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // The password is not checked and may be empty. An empty ssid or token ends here with
        // INVALID_PARAMETER and an empty message, and no activator is created.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.AP
                )
            )
            return
        }
        val activeBuilder = ActivatorBuilder()
            .setSsid(builder.ssid)
            .setContext(builder.context)
            .setPassword(builder.password)
            .setActivatorModel(ActivatorModelEnum.TY_AP)
            .setTimeOut(builder.timeOut)
            .setToken(builder.token)
            .setListener(object : ITuyaSmartActivatorListener {

                override fun onError(errorCode: String, errorMsg: String) {
                    // Error "1007" carries a JSON list of limited devices in errorMsg
                    if ("1007" == errorCode) {
                        // errorMsg is parsed as a JSON array of limit beans. A 1007 whose list is
                        // null or empty produces no callback at all.
                        val list = JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (list != null && list.isNotEmpty()) {
                            for (limitBean in list) {
                                // checkLimitBean drops beans with no uuid or id and any id already
                                // reported since the last stop.
                                if (checkLimitBean(limitBean)) {
                                    // The mode is overwritten so the listener can tell which flow
                                    // the limit came from.
                                    limitBean.mode = TyDeviceActiveModeEnum.AP
                                    builder.listener.onActiveLimited(limitBean)
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.AP
                            )
                        )
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // Reports a devId only the first time it succeeds before the next stop.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }

                override fun onStep(step: String, data: Any) {
                    // Step names other than these two are ignored. The casts rely on the SDK
                    // sending a String for device_find and a DeviceBean for device_bind_success.
                    when (step) {
                        "device_find" -> {
                            builder.listener.onFind(data as String)
                        }
                        "device_bind_success" -> {
                            builder.listener.onBind((data as DeviceBean).devId)
                        }
                    }
                }

            })

        // The activator is created from the finished builder, so the listener is attached before
        // start runs.
        mTyActivator = TyActivatorDeviceCoreKit.getActivatorInstance().newActivator(activeBuilder)

        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        // Clearing after stopping lets ids seen in this session be reported again in the next one.
        clearCache()
    }

}
