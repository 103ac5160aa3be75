/*
 * Starts a gateway-router activation for the ids in gwRouterIdList. Each activated device is
 * reported through onFoundGwRouter, and each activation error is reported as a GW_ROUTER scan
 * failure.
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

class GwRouterScanUseCase : AbsScanByActivateUseCase() {

    override fun buildBuilder(): TyDeviceActiveBuilder? {
        // Both the token and gwRouterIdList must be non-empty; if either is missing it returns
        // null, and the base class starts nothing.
        if (mScanBuilder.token.isNullOrEmpty()) {
            loge("token is null", this.javaClass.simpleName)
            return null
        }
        if (mScanBuilder.gwRouterIdList.isNullOrEmpty()) {
            loge("devIdList is null", this.javaClass.simpleName)
            return null
        }
        // As in free-password mode, no Wi-Fi name or password is set; only the token, the id list,
        // the timeout and the context are passed.
        return TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.GW_ROUTER)
                .setToken(mScanBuilder.token)
                .setDevList(mScanBuilder.gwRouterIdList)
                .setTimeOut(mScanBuilder.millisTimeout)
                .setContext(mScanBuilder.context)
                .setListener(object : TyInnerActivateDeviceListener() {
                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // super keeps the base listener's behaviour, which is empty for success.
                        super.onActiveSuccess(deviceBean)
                        mScanInnerCallback.onFoundGwRouter(deviceBean)
                    }

                    override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                        super.onActiveError(errorBean)
                        // The error is tagged GW_ROUTER with the activation error code; limit
                        // events are not forwarded, only logged by the base listener.
                        mScanInnerCallback.onFoundError(TyActivatorScanFailureBean(TyActivatorScanType.GW_ROUTER, errorBean.errCode))
                    }
                })
    }
}
