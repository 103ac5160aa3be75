/*
 * Activates a BLE Cat.1 device. It takes the device uuid from the builder or from its scanned
 * device bean, and fetches a token through the relation kit when none is given. It then starts BLE
 * config with the relation id, the uuid and the token. The config listener maps results onto
 * success, limited or error callbacks on the builder's listener. Unlike ApDeviceActiveUseCase, it
 * does not filter repeats through the base maps.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * @suppress
 */
class BleCat1DeviceActiveUseCase : BaseActiveUseCase() {

    companion object {
        /**
         * Key under which the token goes into the params map passed to startBleConfig.
         */
        private const val TOKEN = "token"
    }

    /**
     * Set by start and then read by active and stop to address the same device.
     */
    internal var currentBleUuid: String? = null

    /**
     * Set by stop and checked when a fetched token arrives, so a token that arrives after stop
     * does not start configuration.
     */
    private var mStopped = false

    override fun start(builder: TyDeviceActiveBuilder) {
        currentBleUuid = builder.uuid
        // An error is reported only when both sources are missing; a non-empty uuid takes priority
        // over the scanned bean.
        if (TextUtils.isEmpty(currentBleUuid) && builder.tyActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.BLE_CAT1
                )
            )
            return
        }
        if (TextUtils.isEmpty(currentBleUuid)) {
            currentBleUuid = builder.tyActivatorScanDeviceBean.uniqueId
        }

        // The token fetch is asynchronous, so active runs later from the callback, or at once when
        // a token was supplied.
        if (TextUtils.isEmpty(builder.token)) {
            TyActivatorRelationKit.getRelation()
                .getTokenByRelation(object : IDataCallBack<String> {

                    override fun onSuccess(result: String) {
                        if (mStopped) return
                        builder.token = result
                        active(builder)
                    }

                    // Reported as GET_TOKEN_FAILURE with the relation kit's message and the
                    // resolved uuid.
                    override fun onError(errorCode: String, errorMessage: String) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode,
                                errorMessage,
                                TyDeviceActiveModeEnum.BLE_CAT1,
                                currentBleUuid
                            )
                        )

                    }

                })
        } else {
            active(builder)
        }

    }

    /**
     * Expects builder.token and currentBleUuid to be set already, as start ensures before calling
     * it.
     */
    internal fun active(builder: TyDeviceActiveBuilder) {
        val params = HashMap<String, Any?>()
        params[TOKEN] = builder.token

        TyActivatorDeviceCoreKit.getBleManager()
            .startBleConfig(
                TyActivatorRelationKit.getRelation().getRelationId(),
                currentBleUuid,
                params,
                object : ITuyaBleConfigListener {

                    override fun onSuccess(deviceBean: DeviceBean) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }

                    override fun onFail(code: String, msg: String, handle: Any?) {
                        // The handle can be of any type; anything that is not a ConfigErrorBean
                        // becomes null and falls through to the error branch.
                        val limitBean = handle as? ConfigErrorBean
                        // Only these two server codes are turned into a limited report; every
                        // other failure becomes an error.
                        if (limitBean != null
                            && (TextUtils.equals(
                                limitBean.errorCode, "DEVICE_ALREADY_BIND")
                                    || TextUtils.equals(
                                limitBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))) {

                            val respBean = TyDeviceActiveLimitBean()
                            respBean.errorCode = limitBean.errorCode
                            respBean.errorMsg = limitBean.errorMsg
                            respBean.iconUrl = limitBean.iconUrl
                            respBean.id = limitBean.devId
                            respBean.name = limitBean.name
                            // The uuid comes from this use case, while id is the device id the
                            // failure carried.
                            respBean.uuid = currentBleUuid
                            respBean.mode = TyDeviceActiveModeEnum.BLE_CAT1

                            builder.listener.onActiveLimited(respBean)
                        } else {
                            var isCanRetry = false
                            // Only WIFI_PASSWORD_ERROR marks the error as retryable; for any other
                            // code canRetry stays false.
                            if (TextUtils.equals(code, TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode)) {
                                isCanRetry = true
                            }
                            builder.listener.onActiveError(
                                checkErrorBean(
                                    code,
                                    msg,
                                    TyDeviceActiveModeEnum.BLE_CAT1,
                                    currentBleUuid,
                                    isCanRetry
                                )
                            )
                        }
                    }

                })
    }

    override fun stop() {
        mStopped = true
        // Without a uuid, for example when stop comes before start, only the flag is set and BLE
        // config is left alone.
        if (!TextUtils.isEmpty(currentBleUuid)) {
            TyActivatorDeviceCoreKit.getBleManager().stopBleConfig(currentBleUuid)
        }
    }

}
