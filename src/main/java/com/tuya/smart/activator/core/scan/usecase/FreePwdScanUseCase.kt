/*
 * Starts a free-password activation for the device ids listed in the scan settings. Each activated
 * device is reported through onFoundFreePwd, and each activation error is reported as a FREE_PWD
 * scan failure.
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

class FreePwdScanUseCase : AbsScanByActivateUseCase(){

    override fun buildBuilder(): TyDeviceActiveBuilder? {
        // Both the token and freePwdIdList must be non-empty; if either is missing it returns
        // null, and the base class starts nothing.
        if (mScanBuilder.token.isNullOrEmpty()){
            loge("token is null",this.javaClass.simpleName)
            return null
        }
        if (mScanBuilder.freePwdIdList.isNullOrEmpty()){
            loge("devIdList is null",this.javaClass.simpleName)
            return null
        }
        // No Wi-Fi name or password is set in this mode, unlike EZ; freePwdIdList is passed as the
        // device list.
        return TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.FREE_PASS)
                .setToken(mScanBuilder.token)
                .setDevList(mScanBuilder.freePwdIdList)
                .setTimeOut(mScanBuilder.millisTimeout)
                .setContext(mScanBuilder.context)
                .setListener(object : TyInnerActivateDeviceListener() {
                        override fun onActiveSuccess(deviceBean: DeviceBean) {
                            // super keeps the base listener's behaviour, which is empty for
                            // success.
                            super.onActiveSuccess(deviceBean)
                            mScanInnerCallback.onFoundFreePwd(deviceBean)
                        }

                        override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                            super.onActiveError(errorBean)
                            // The error is tagged FREE_PWD with the activation error code so the
                            // receiver can tell the scans apart.
                            mScanInnerCallback.onFoundError(TyActivatorScanFailureBean(TyActivatorScanType.FREE_PWD,errorBean.errCode))
                        }
                })
    }
}
