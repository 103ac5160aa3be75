/*
 * Prepares activation for the sub-device scan. It reads the gateway id and timeout from
 * mScanBuilder and configures a TyDeviceActiveBuilder in SUB mode. Each success is forwarded to
 * mScanInnerCallback.onFoundSub, and each error to onFoundError tagged with the SUB scan type.
 */
package com.tuya.smart.activator.core.scan.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.bean.TyActivatorScanFailureBean
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.scan.base.AbsScanByActivateUseCase
import com.tuya.smart.activator.core.scan.callback.TyInnerActivateDeviceListener
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.sdk.bean.DeviceBean

class SubScanUseCase : AbsScanByActivateUseCase() {

    override fun buildBuilder(): TyDeviceActiveBuilder? {
        // TextUtils.isEmpty treats null and an empty string alike; either way no builder is made
        // and null is returned.
        if (TextUtils.isEmpty(mScanBuilder.gwId)) {
            loge("gwid is null")
            return null;
        }


        return TyDeviceActiveBuilder()
            .setActiveModel(TyDeviceActiveModeEnum.SUB)
            .setTimeOut(mScanBuilder.millisTimeout)
            .setGwId(mScanBuilder.gwId)
            .setListener(object: TyInnerActivateDeviceListener() {
                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // The base listener runs first, before the result is forwarded.
                    super.onActiveSuccess(deviceBean)
                    mScanInnerCallback.onFoundSub(deviceBean)
                }

                override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                    super.onActiveError(errorBean)
                    // Only the error code is carried over; the SUB type marks which scan produced
                    // the failure.
                    mScanInnerCallback.onFoundError(TyActivatorScanFailureBean(TyActivatorScanType.SUB, errorBean.errCode))
                }
            })

    }
}
