/*
 * Activates a GPRS device in two asynchronous steps: it binds the device by builder.uuid through
 * the relation kit, then looks up the returned device id with queryDev and hands the DeviceBean to
 * builder.listener. Failures from either step go to the listener through checkErrorBean, tagged
 * with the GPRS mode.
 */
package com.tuya.smart.activator.core.activator.usecase

import com.tuya.smart.activator.core.activator.business.TyDeviceActiveBusiness
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.DeviceBean

class GprsDeviceActiveUseCase : BaseActiveUseCase() {
    private val mBusiness = TyDeviceActiveBusiness()

    override fun start(builder: TyDeviceActiveBuilder) {
        // The uuid is passed as both of the first two arguments; results arrive only through the
        // listener below, so start returns before activation finishes.
        TyActivatorRelationKit.getRelation().bindGprsDevice(builder.uuid, builder.uuid,
            object : Business.ResultListener<String?> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    devId: String?,
                    apiName: String?
                ) {
                    // A null response still produces a report, with empty strings for both code
                    // and message.
                    builder.listener.onActiveError(
                        checkErrorBean(
                            businessResponse?.errorCode ?: "",
                            businessResponse?.errorMsg ?: "",
                            TyDeviceActiveModeEnum.GPRS
                        )
                    )
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    devId: String?,
                    apiName: String?
                ) {
                    // A bind that succeeds without a device id cannot be looked up, so it is
                    // turned into an error with code "1006".
                    if (devId == null) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                "1006",
                                "data is null",
                                TyDeviceActiveModeEnum.GPRS
                            )
                        )
                        return
                    }
                    TyActivatorDeviceCoreKit.getDataInstance()
                        .queryDev(devId, object : ITuyaDataCallback<DeviceBean> {
                            override fun onSuccess(deviceBean: DeviceBean?) {
                                // A null bean from queryDev reaches neither onActiveSuccess nor
                                // onActiveError, so the listener hears nothing in that case.
                                deviceBean?.let {
                                    builder.listener.onActiveSuccess(it)
                                }
                            }

                            override fun onError(errorCode: String?, errorMessage: String?) {
                                builder.listener.onActiveError(
                                    checkErrorBean(
                                        errorCode ?: "",
                                        errorMessage ?: "",
                                        TyDeviceActiveModeEnum.GPRS
                                    )
                                )
                            }
                        })
                }
            })
    }

    override fun stop() {
        mBusiness.onDestroy()
    }
}
