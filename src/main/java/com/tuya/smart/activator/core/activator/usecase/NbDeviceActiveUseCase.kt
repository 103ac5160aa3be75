/*
 * Binds a device by its uuid through the relation kit, then reports the outcome to the builder's
 * listener. A successful bind yields a device bean whose devId is passed to queryDev, so two
 * network calls run in sequence before the listener hears onActiveSuccess with the queried bean.
 * Each failure along the way becomes one onActiveError built by checkErrorBean with mode NB: a
 * failed bind, a bind that returns no device, or a failed query.
 */
package com.tuya.smart.activator.core.activator.usecase

import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.DeviceBean

internal class NbDeviceActiveUseCase : BaseActiveUseCase() {

    override fun start(builder: TyDeviceActiveBuilder) {
        TyActivatorRelationKit.getRelation().let {
            it.bindNBDevice(builder.uuid, object : Business.ResultListener<DeviceBean> {
                // A missing response becomes empty code and message strings instead of nulls.
                override fun onFailure(bizResponse: BusinessResponse?, deviceRespBean: DeviceBean?, apiName: String?) {
                    // 配网失败
                    builder.listener.onActiveError(checkErrorBean(
                        bizResponse?.errorCode ?: "",
                        bizResponse?.errorMsg ?: "",
                        TyDeviceActiveModeEnum.NB
                    ))
                }

                override fun onSuccess(bizResponse: BusinessResponse?, deviceRespBean: DeviceBean?, apiName: String?) {
                    // 配网中
                    if (deviceRespBean == null) {
                        // The bind can report success without a device bean; that case is still an
                        // error, under the fixed code "1006".
                        builder.listener.onActiveError(checkErrorBean(
                            "1006",
                            "data is null",
                            TyDeviceActiveModeEnum.NB
                        ))
                    } else {
                        // The bind result is only used for its devId; the bean handed to the
                        // listener comes from this query.
                        TyActivatorDeviceCoreKit.getDataInstance().queryDev(deviceRespBean.devId, object :
                            ITuyaDataCallback<DeviceBean> {
                            override fun onSuccess(result: DeviceBean) {
                                builder.listener.onActiveSuccess(result)
                            }

                            override fun onError(errorCode: String?, errorMessage: String?) {
                                builder.listener.onActiveError(
                                    checkErrorBean(
                                        errorCode ?: "",
                                        errorMessage ?: "",
                                        TyDeviceActiveModeEnum.NB
                                    )
                                )
                            }
                        })
                    }
                }
            })
        }
    }

    /**
     * Nothing is held between calls, so there is nothing to cancel here; a bind already sent still
     * reports to the listener.
     */
    override fun stop() {

    }


}
