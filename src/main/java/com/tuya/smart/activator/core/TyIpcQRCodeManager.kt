/*
 * Builds a camera activator from the Wi-Fi ssid, password and token and asks it to create a QR
 * code. The resulting URL or the error is passed on to the given IDataCallBack.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

object TyIpcQRCodeManager {
    fun createIpcQRCodeUrl(ssid: String, pass: String, token: String, callBack: IDataCallBack<String>) {
        val activator = TyActivatorDeviceCoreKit
                .getActivatorInstance().newCameraDevActivator(TuyaCameraActivatorBuilder()
                .setSsid(ssid).setPassword(pass).setToken(token)
                .setListener(object : ITuyaSmartCameraActivatorListener {
                    override fun onQRCodeSuccess(qrcodeUrl: String) {
                        callBack.onSuccess(qrcodeUrl)
                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        callBack.onError(errorCode, errorMsg)
                    }

                    // Activation success is ignored here, because this path only reports QR code
                    // creation.
                    override fun onActiveSuccess(devResp: DeviceBean) {}

                }))
        // The listener was attached in the builder, so the QR code URL or the error arrives
        // through it after this call.
        activator.createQRCode()
    }

}
