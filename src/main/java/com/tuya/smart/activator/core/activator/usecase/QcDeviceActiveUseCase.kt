/*
 * Activates a camera device from an ssid, password and token through the SDK's camera activator
 * and forwards its callbacks to the builder's listener. start checks the ssid and token, builds
 * the activator with the builder's context, password and timeout, keeps it in mTyActivator and
 * starts it. stop stops that activator and then calls clearCache. Error code "1007" carries a JSON
 * list of bind limits in its message, and each valid entry becomes an onActiveLimited call; other
 * codes become onActiveError.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class QcDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * Null until start gets past validation, so a stop before that only reaches clearCache.
     */
    private var mTyActivator: ITuyaCameraDevActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // The password is not checked here, so an empty password is passed on as it is.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(checkErrorBean(
                TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.QC
            ))
            return
        }
        val tuyaCameraActivatorBuilder = TuyaCameraActivatorBuilder()
            .setContext(builder.context)
            .setSsid(builder.ssid)
            .setPassword(builder.password)
            .setToken(builder.token)
            .setTimeOut(builder.timeOut)
            .setListener(object : ITuyaSmartCameraActivatorListener {
                override fun onQRCodeSuccess(qrcodeUrl: String) {

                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // Here errorMsg holds a JSON array of TyDeviceActiveLimitBean; a null or empty
                    // parse reports nothing, and beans that fail checkLimitBean are dropped.
                    if ("1007" == errorCode) {
                        val respBeans =
                            JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (respBeans != null && respBeans.isNotEmpty()) {
                            for (respBean in respBeans) {
                                if (checkLimitBean(respBean)) {
                                    respBean.mode = TyDeviceActiveModeEnum.QC
                                    builder.listener.onActiveLimited(respBean)
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(checkErrorBean(
                            errorCode, errorMsg, TyDeviceActiveModeEnum.QC
                        ))
                    }
                }

                override fun onActiveSuccess(result: DeviceBean) {
                    // A device that fails checkSuccessBean is not reported at all, neither as a
                    // success nor as an error.
                    result.takeIf { checkSuccessBean(it) }?.let { builder.listener.onActiveSuccess(it) }
                }

            })
        // 创建配网
        mTyActivator = TyActivatorDeviceCoreKit.getActivatorInstance().newCameraDevActivator(tuyaCameraActivatorBuilder)
        // 开始配网
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }


}
