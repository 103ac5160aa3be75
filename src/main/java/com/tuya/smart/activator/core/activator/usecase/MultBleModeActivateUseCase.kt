/*
 * Activates a Bluetooth-only multi-mode device. start checks the scan bean and its discover data,
 * then fetches a token through the relation kit if the builder has none. realActivate then builds
 * a MultiModeActivatorBean and passes it to startBleActivator. Results reach builder.listener as
 * success, limited or error, each tagged MULT_BLE. The uuid and mStopped fields are shared with
 * stop, which may run while the token request is pending; the flag keeps a late token from
 * starting activation.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.api.IMultiModeActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.MultiModeActivatorBean

class MultBleModeActivateUseCase : BaseActiveUseCase() {

    /**
     * Set in start once both scan checks pass. If start returns early, this is never set and stop
     * does nothing.
     */
    private lateinit var uuid: String

    /**
     * Set by stop. Only the token success callback reads it, so a stop before the token arrives
     * keeps realActivate from running.
     */
    private var mStopped = false

    companion object {
        private const val TAG = "MultBleModeActivateUseCase"
    }

    override fun start(builder: TyDeviceActiveBuilder) {
        L.d(TAG, "start: $builder")
        val tyActivatorScanDeviceBean = builder.tyActivatorScanDeviceBean
        // A missing scan bean and a scan bean with no discover data both report INVALID_PARAMETER
        // without a uuid, because uuid is not yet assigned at this point.
        if (tyActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.MULT_BLE))
            return
        }
         val discoverDeviceData :TyDiscoverDeviceData ?= ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(tyActivatorScanDeviceBean)
        if(discoverDeviceData == null){
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.MULT_BLE))
            return
        }
        // Assigned only after both checks and before the token request, so the token error
        // callback and stop can use it.
        uuid = builder.tyActivatorScanDeviceBean.uniqueId
        // realActivate reads the device type, uuid, address, product id and flag from this bean.
        builder.scanDeviceBean = discoverDeviceData.scanDeviceBean
        // An empty or null token triggers an asynchronous fetch. A present token goes straight to
        // activation on the calling thread.
        if (TextUtils.isEmpty(builder.token)) {
            TyActivatorRelationKit.getRelation().getTokenByRelation(object : IDataCallBack<String> {
                override fun onSuccess(result: String) {
                    if (mStopped) return
                    builder.token = result
                    L.d(TAG, "getToken onSuccess: $builder")
                    realActivate(builder)
                }

                // Token failure is reported with GET_TOKEN_FAILURE and the stored uuid, whether or
                // not stop has been called.
                override fun onError(errorCode: String, errorMessage: String) {
                    L.d(TAG, "getToken onError: $errorMessage")
                    builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode, errorMessage,
                        TyDeviceActiveModeEnum.MULT_BLE,uuid
                    ))
                }
            })
        } else {
            realActivate(builder)
        }
    }

    /**
     * Copies scan data and the token into the activator bean. Unlike the Wi-Fi use case, it sets
     * no ssid, password or mac and calls startBleActivator.
     */
    private fun realActivate(builder: TyDeviceActiveBuilder) {
        val multiModeActivatorBean = MultiModeActivatorBean()
        val scanDeviceBean = builder.scanDeviceBean
        multiModeActivatorBean.deviceType = scanDeviceBean.deviceType
        multiModeActivatorBean.uuid = scanDeviceBean.uuid
        multiModeActivatorBean.address = scanDeviceBean.address
        multiModeActivatorBean.token = builder.token
        multiModeActivatorBean.productId = scanDeviceBean.productId
        multiModeActivatorBean.flag = scanDeviceBean.flag
        multiModeActivatorBean.homeId = TyActivatorRelationKit.getRelation().relationId
        // One overall timeout of 120000 is set, with no separate phase timeout.
        multiModeActivatorBean.timeout = 120000
        TyActivatorDeviceCoreKit.getActivator().newMultiModeActivator()
            .startBleActivator(multiModeActivatorBean, object : IMultiModeActivatorListener {
                override fun onSuccess(deviceBean: DeviceBean?) {
                    L.d(TAG, "onSuccess: deviceBean = $deviceBean")
                    builder.listener.onActiveSuccess(deviceBean!!)
                }

                override fun onFailure(code: Int, msg: String?, handle: Any?) {
                    L.d(TAG, "onFailure: code = $code  msg = $msg")
                    var errorBean: ConfigErrorBean? = null
                    // Only a ConfigErrorBean handle is examined. Any other handle type, or null,
                    // goes to the error branch.
                    if (handle is ConfigErrorBean) {
                        errorBean = handle
                    }
                    // DEVICE_ALREADY_BIND and GUEST_NOT_SUPPORT_STRONG_BIND are reported as a
                    // limit rather than an error, carrying the device id, name, icon and message
                    // from the error bean.
                    if (errorBean != null && (TextUtils.equals(errorBean.errorCode, "DEVICE_ALREADY_BIND")
                                || TextUtils.equals(errorBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))
                    ) {
                        val limitBean = TyDeviceActiveLimitBean()
                        limitBean.errorCode = errorBean.errorCode
                        limitBean.errorMsg = errorBean.errorMsg
                        limitBean.iconUrl = errorBean.iconUrl
                        limitBean.id = errorBean.devId
                        limitBean.name = errorBean.name
                        limitBean.uuid = builder.uuid
                        limitBean.mode = TyDeviceActiveModeEnum.MULT_BLE
                        builder.listener.onActiveLimited(limitBean)
                    } else {
                        // The retry flag passed to checkErrorBean is true only when the decimal
                        // string of code equals the WIFI_PASSWORD_ERROR error code.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                code.toString(), msg,
                                TyDeviceActiveModeEnum.MULT_BLE,uuid,
                               "${TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode}" == code.toString()
                            ))
                    }
                }
            })
    }

    override fun stop() {
        mStopped = true
        // Returns with only the flag set when start exited before assigning uuid. Otherwise a
        // fresh activator from the core kit is asked to stop that id.
        if (!::uuid.isInitialized) return
        L.d(TAG, "stopMultModeActivator: uuid = $uuid")
        TyActivatorDeviceCoreKit.getActivator().newMultiModeActivator().stopActivator(uuid)
    }


}
