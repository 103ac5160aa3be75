/*
 * Activates a device by QR code, using the uuid from TyDeviceActiveBuilder, into the relation id
 * currently held by TyActivatorRelationKit. It follows the same path as the other single-device
 * use cases: validate the input, build a TuyaQRCodeActivatorBuilder whose listener relays results
 * to builder.listener tagged QR, create the activator through TyActivatorDeviceCoreKit and start
 * it. Besides errors and success, the listener also turns SDK progress steps into onFind and
 * onBind events. stop() halts the stored activator and then clears the base class cache.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class QrDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * Null until start() passes the uuid check, so stop() before that only clears the cache.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        if (TextUtils.isEmpty(builder.uuid)) {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.QR))
            return
        }
        val activeBuilder = TuyaQRCodeActivatorBuilder()
                .setUuid(builder.uuid)
                .setHomeId(TyActivatorRelationKit.getRelation().relationId)
                .setContext(builder.context)
                .setTimeOut(builder.timeOut)
                .setListener(object : ITuyaSmartActivatorListener {
                    override fun onError(errorCode: String, errorMsg: String) {
                        // "1007" carries a list of activation limits in the message
                        if ("1007" == errorCode) {
                            val list = JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                            // A null or empty limit list ends the callback without notifying
                            // builder.listener at all.
                            if (list.isNullOrEmpty()) {
                                return
                            }
                            for (limitBean in list) {
                                // Each limit bean that passes checkLimitBean gets the QR mode and
                                // is delivered separately.
                                if (checkLimitBean(limitBean)) {
                                    limitBean.mode = TyDeviceActiveModeEnum.QR
                                    builder.listener.onActiveLimited(limitBean)
                                }
                            }
                        } else {
                            builder.listener.onActiveError(checkErrorBean(errorCode, errorMsg, TyDeviceActiveModeEnum.QR))
                        }
                    }

                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // Success is forwarded only when checkSuccessBean accepts the bean;
                        // otherwise the event is silently dropped.
                        if (checkSuccessBean(deviceBean)) {
                            builder.listener.onActiveSuccess(deviceBean)
                        }
                    }

                    override fun onStep(step: String, data: Any) {
                        // For "device_find" the data is cast to String, and for
                        // "device_bind_success" it is cast to DeviceBean and only its devId is
                        // passed on. A payload of any other type throws ClassCastException, and
                        // all other step names are ignored.
                        when (step) {
                            "device_find" -> builder.listener.onFind(data as String)
                            "device_bind_success" -> builder.listener.onBind((data as DeviceBean).devId)
                            else -> {

                            }
                        }
                    }

                })
        mTyActivator = TyActivatorDeviceCoreKit.getActivatorInstance()
                .newQRCodeDevActivator(activeBuilder)
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
