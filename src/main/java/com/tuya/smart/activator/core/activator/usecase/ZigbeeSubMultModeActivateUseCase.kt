/*
 * Runs multi-mode activation of a Zigbee sub-device under a gateway and reports the outcome to the
 * builder's listener. start checks for a scan bean and stores its unique id, then hands off to
 * realActivate. realActivate refreshes the builder's scanDeviceBean from discovery data, builds a
 * MultiModeActivatorBean and starts a new multi-mode activator. The activator callback sends
 * success to onActiveSuccess, bind limits to onActiveLimited and every other failure to
 * onActiveError. stop reuses the stored id, so it only acts after start has seen a scan bean.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.api.IMultiModeActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.MultiModeActivatorBean

class ZigbeeSubMultModeActivateUseCase : BaseActiveUseCase() {

    companion object {
        private const val TAG = "MultModeActivateUseCase"
    }

    /**
     * Set only in start when a scan bean exists; stop before that does nothing, since the lateinit value
     * is still unset.
     */
    private lateinit var uuid: String
    override fun start(builder: TyDeviceActiveBuilder) {
        L.d(TAG, "start: $builder")
        builder.tyActivatorScanDeviceBean?.let {
            // The id is stored before activation starts so that stop and the error branch below
            // can both read it.
            uuid = it.uniqueId
            realActivate(builder)
        } ?: run {
            // Without a scan bean no activator is started, and the listener receives an
            // INVALID_PARAMETER error with an empty message instead.
            val checkErrorBean = checkErrorBean(
                TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                "",
                TyDeviceActiveModeEnum.ZIGBEE_SUB
            )
            builder.listener.onActiveError(checkErrorBean)
        }
    }

    private fun realActivate(builder: TyDeviceActiveBuilder) {
        // When discovery data exists, its scanDeviceBean replaces the builder's. Otherwise the
        // builder's existing scanDeviceBean is used as it is.
        val device = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(
            builder.tyActivatorScanDeviceBean
        )
        if (device != null) {
            builder.scanDeviceBean = device.scanDeviceBean
        }

        val multiModeActivatorBean = MultiModeActivatorBean().apply {
            deviceType = builder.scanDeviceBean.deviceType
            uuid = builder.scanDeviceBean.uuid
            address = builder.scanDeviceBean.address
            mac = builder.scanDeviceBean.mac
            // The home is the relation kit's current relation id, and devId is the gateway id, so
            // the sub-device is added under that gateway in that home.
            homeId = TyActivatorRelationKit.getRelation().relationId
            devId = builder.gwId
            // Both timeouts are in milliseconds: 60 * 1000 = 60000 for the first phase and 120 *
            // 1000 = 120000 for the whole run.
            phase1Timeout = 60 * 1000L
            timeout = 120 * 1000L
        }
        // A fresh multi-mode activator is obtained here. stop later obtains another one and stops
        // the activation by uuid, so no activator instance is kept between the two calls.
        TyActivatorDeviceCoreKit.getActivator().newMultiModeActivator()
            .startActivator(
                multiModeActivatorBean,
                object : IMultiModeActivatorListener {
                    override fun onSuccess(deviceBean: DeviceBean?) {
                        L.d(TAG, "onSuccess: deviceBean = $deviceBean")
                        builder.listener.onActiveSuccess(deviceBean!!)
                    }

                    override fun onFailure(code: Int, msg: String?, handle: Any?) {
                        L.d(TAG, "onFailure: code = $code  msg = $msg")
                        // handle is only used when it is a ConfigErrorBean. Any other type, or
                        // null, falls through to the error branch.
                        val configErrorBean = handle as? ConfigErrorBean
                        // Already bound / guest limits are reported as a limit, everything else as an error
                        if (configErrorBean != null
                            && (TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND")
                                    || TextUtils.equals(
                                configErrorBean.errorCode,
                                "GUEST_NOT_SUPPORT_STRONG_BIND"
                            ))
                        ) {
                            val limitBean = TyDeviceActiveLimitBean()
                            limitBean.errorCode = configErrorBean.errorCode
                            limitBean.errorMsg = configErrorBean.errorMsg
                            limitBean.iconUrl = configErrorBean.iconUrl
                            limitBean.id = configErrorBean.devId
                            limitBean.name = configErrorBean.name
                            // The limit bean takes its uuid from the builder, while the error
                            // branch below uses the uuid field that start assigned.
                            limitBean.uuid = builder.uuid
                            limitBean.mode = TyDeviceActiveModeEnum.ZIGBEE_SUB
                            builder.listener.onActiveLimited(limitBean)
                        } else {
                            // Only a code whose string form equals the WIFI_PASSWORD_ERROR code is
                            // marked retryable. Every other code is reported with canRetry false.
                            var isCanRetry = false
                            if (TextUtils.equals(
                                    code.toString(),
                                    TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                                )
                            ) {
                                isCanRetry = true
                            }
                            val checkErrorBean =
                                checkErrorBean(errorCode = code.toString(),
                                    errorMsg = msg,
                                    mode = TyDeviceActiveModeEnum.ZIGBEE_SUB,
                                    uuid = uuid,
                                    canRetry = isCanRetry
                                )
                            builder.listener.onActiveError(checkErrorBean)
                        }
                    }
                })
    }

    override fun stop() {
        // Reading the lateinit uuid before it is assigned would throw
        // UninitializedPropertyAccessException, so this check returns first.
        if (!::uuid.isInitialized) return
        L.d(TAG, "stopMultModeActivator: uuid = $uuid")
        TyActivatorDeviceCoreKit.getActivator().newMultiModeActivator()
            .stopActivator(uuid)
    }
}
