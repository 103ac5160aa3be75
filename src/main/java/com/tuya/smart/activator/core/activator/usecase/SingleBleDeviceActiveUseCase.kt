/*
 * Starts and stops activation of one Bluetooth LE device. start() checks that a uuid or scan
 * result is given, turns the scan result into discover data, copies its fields into a
 * BleActivatorBean and hands that to the BLE activator. The activator's listener passes success,
 * bind-limit failures and other failures to the builder's listener. The uuid of the device being
 * activated is kept in currentBleUuid, which the failure callbacks and stop() both read.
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
import com.tuya.smart.sdk.api.IBleActivatorListener
import com.tuya.smart.sdk.bean.BleActivatorBean
import com.tuya.smart.sdk.bean.DeviceBean

class SingleBleDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set from the builder when start() begins, then replaced by the discovered uuid, so it can
     * end up null if the discover data has no scan bean or uuid.
     */
    private var currentBleUuid: String? = null

    companion object {
        private const val TAG = "SingleBleDeviceActiveUsecase"
    }

    override fun start(builder: TyDeviceActiveBuilder) {
        currentBleUuid = builder.uuid
        // The check fails only when both inputs are missing; a non-empty uuid alone lets the code
        // go on to the discover lookup with a null scan bean.
        if (TextUtils.isEmpty(currentBleUuid) && builder.tyActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.SINGLE_BLE
                )
            )
            return
        }
        // If no discover data comes back, nothing is started and the caller gets an invalid
        // parameter error.
        ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(builder.tyActivatorScanDeviceBean)?.let {
            // The discovered scan bean replaces whatever the builder held, and every field of the
            // activator bean below is read from it.
            builder.scanDeviceBean = it.scanDeviceBean
            // From here the uuid used for errors and stop() is the discovered one, not the one
            // passed in the builder.
            currentBleUuid = it.scanDeviceBean?.uuid
            val activatorBean = BleActivatorBean()
            activatorBean.apply {
                homeId = TyActivatorRelationKit.getRelation().getRelationId()
                address = builder.scanDeviceBean.getAddress()
                deviceType = builder.scanDeviceBean.getDeviceType()
                productId = builder.scanDeviceBean.getProductId()
                uuid = builder.scanDeviceBean.uuid
                // Bit 2 of the flag marks a share device: flag 4 (binary 100) gives (4 shr 2) and
                // 1 = 1, so isShare is true, while flag 3 (binary 011) gives 0, so it is false.
                isShare = (builder.scanDeviceBean.getFlag() shr 2 and 1) == 1
                timeout = builder.timeOut
            }
            TyActivatorDeviceCoreKit.getActivator().newBleActivator().startActivator(
                activatorBean,
                object : IBleActivatorListener {
                    override fun onSuccess(deviceBean: DeviceBean?) {
                        // A null device is dropped without any callback, so the caller hears
                        // neither success nor error for it.
                        if (deviceBean == null) return
                        L.d(TAG, "onSuccess: $deviceBean")
                        builder.listener.onActiveSuccess(deviceBean)
                    }

                    override fun onFailure(code: Int, msg: String?, handle: Any?) {
                        // A handle of any other type becomes null, so the failure goes to the
                        // generic error branch.
                        val configErrorBean = handle as? ConfigErrorBean
                        L.d(TAG, "onFailure: " + "code = " + code + "  msg = " + msg)
                        // Only these two error codes count as a bind limit and go to
                        // onActiveLimited with the device details from the error bean; all other
                        // failures go to onActiveError.
                        if (configErrorBean != null && (TextUtils.equals(
                                configErrorBean.errorCode,
                                "DEVICE_ALREADY_BIND"
                            ) || TextUtils.equals(
                                configErrorBean.errorCode,
                                "GUEST_NOT_SUPPORT_STRONG_BIND"
                            ))
                        ) {
                            val respBean = TyDeviceActiveLimitBean().also {
                                it.errorCode = configErrorBean.errorCode
                                it.errorMsg = configErrorBean.errorMsg
                                it.iconUrl = configErrorBean.iconUrl
                                it.id = configErrorBean.devId
                                it.name = configErrorBean.name
                                it.uuid = currentBleUuid
                                it.mode = TyDeviceActiveModeEnum.SINGLE_BLE
                            }
                            builder.listener.onActiveLimited(respBean)
                            L.d(TAG, "onActiveLimited: $configErrorBean")
                        } else {
                            L.d(
                                TAG,
                                "onActiveError: " + "code = " + code + "  msg = " + msg + "  + uuid = " + currentBleUuid
                            )
                            builder.listener.onActiveError(
                                checkErrorBean(
                                    code.toString(),
                                    msg,
                                    TyDeviceActiveModeEnum.SINGLE_BLE,
                                    currentBleUuid
                                )
                            )
                        }
                    }

                })
        } ?: builder.listener.onActiveError(
            checkErrorBean(
                TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                "",
                TyDeviceActiveModeEnum.SINGLE_BLE
            )
        )
    }

    override fun stop() {
        L.d(TAG, "stop  uuid = $currentBleUuid")
        if (!TextUtils.isEmpty(currentBleUuid)) {
            // The stop request is keyed only by uuid and goes to a newly obtained BLE activator,
            // not to one kept from start().
            TyActivatorDeviceCoreKit.getActivator().newBleActivator().stopActivator(currentBleUuid)
        }
    }
}
