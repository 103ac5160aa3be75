/*
 * Activates a camera device without Wi-Fi setup, using the token from the shared
 * TyDeviceActiveBuilder, and relays the SDK's results to builder.listener tagged with QC_NO_WIFI.
 * start() checks the token, builds a TuyaCameraActivatorBuilder with an anonymous listener,
 * creates the activator through TyActivatorDeviceCoreKit and starts it. The activator is kept in
 * mTyActivator so that stop() can halt it before calling the base class's clearCache().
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

class QcNoWifiDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Assigned only after the token check passes, so stop() on a run rejected for its token only
     * clears the cache.
     */
    private var mTyActivator: ITuyaCameraDevActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // TextUtils.isEmpty treats null and "" alike, and the rejection goes out through the same
        // onActiveError path as SDK errors, with an empty message.
        if (TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.QC_NO_WIFI))
            return
        }
        val activeBuilder = TuyaCameraActivatorBuilder()
                .setContext(builder.context)
                .setToken(builder.token)
                .setTimeOut(builder.timeOut)
                .setListener(object : ITuyaSmartCameraActivatorListener {
                    // The QR code URL is ignored, and no event reaches builder.listener for it.
                    override fun onQRCodeSuccess(qrcodeUrl: String) {

                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        // "1007" carries a list of activation limits in the message
                        if ("1007" == errorCode) {
                            val list = JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                            // isNullOrEmpty covers both a null parse result and an empty array; in
                            // either case neither onActiveLimited nor onActiveError fires for this
                            // error.
                            if (list.isNullOrEmpty()) {
                                return
                            }
                            for (limitBean in list) {
                                // One error can yield several onActiveLimited calls, one for each
                                // bean that passes checkLimitBean, with each bean stamped with
                                // this use case's mode first.
                                if (checkLimitBean(limitBean)) {
                                    limitBean.mode = TyDeviceActiveModeEnum.QC_NO_WIFI
                                    builder.listener.onActiveLimited(limitBean)
                                }
                            }
                        } else {
                            builder.listener.onActiveError(checkErrorBean(errorCode, errorMsg, TyDeviceActiveModeEnum.QC_NO_WIFI))
                        }
                    }

                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // A device bean rejected by checkSuccessBean is dropped without any
                        // callback.
                        if (checkSuccessBean(deviceBean)) {
                            builder.listener.onActiveSuccess(deviceBean)
                        }
                    }
                })
        mTyActivator = TyActivatorDeviceCoreKit.getActivatorInstance()
                .newCameraDevActivator(activeBuilder)
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
