/*
 * Starts an EZ-mode activation using the Wi-Fi name, password, token, timeout and context from the
 * scan settings. Each activated device is reported as an EZ find, and each activation error is
 * reported as an EZ scan failure.
 */
package com.tuya.smart.activator.core.scan.usecase

import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.scan.base.AbsScanByActivateUseCase
import com.tuya.smart.activator.core.scan.callback.TyInnerActivateDeviceListener
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.sdk.bean.DeviceBean

class EzScanUseCase : AbsScanByActivateUseCase() {

    override fun buildBuilder(): TyDeviceActiveBuilder? {
        // Without a token it returns null, which makes the base class skip activation entirely;
        // the ssid and password are not checked.
        if (mScanBuilder.token.isNullOrEmpty()) {
            loge("token is null", this.javaClass.simpleName)
            return null
        }
        // A new listener is built on each call, and it reports through this use case's
        // mScanInnerCallback.
        var activatorBuilder = TyDeviceActiveBuilder().setActiveModel(TyDeviceActiveModeEnum.EZ).setSsid(mScanBuilder.ssid).setPassword(mScanBuilder.pwd).setToken(mScanBuilder.token).setTimeOut(mScanBuilder.millisTimeout).setContext(mScanBuilder.context)
                .setListener(object : TyInnerActivateDeviceListener() {
                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // super keeps the base listener's behaviour, which is empty for success.
                        super.onActiveSuccess(deviceBean)
                        mScanInnerCallback.onFoundEzDevice(deviceBean)
                    }

                    override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                        super.onActiveError(errorBean)
                        // The error is wrapped with type EZ and the activation error code, so the
                        // receiver can tell which scan failed.
                        mScanInnerCallback.onFoundError(
                                TyActivatorScanFailureBean(
                                        TyActivatorScanType.EZ,
                                        errorBean.errCode
                                )
                        )
                    }
                })
        return activatorBuilder
    }
}
