/*
 * Activates a device over Bluetooth that then joins Wi-Fi, using the ssid and password on the
 * builder. start validates the ssid and scan bean, resolves discover data, turns a null password
 * into an empty one, and fetches a token when none is given. realActivate then fills a
 * MultiModeActivatorBean with scan data, network credentials and two timeouts, and calls
 * startActivator. Results go to builder.listener as success, limited or error, tagged BLE_WIFI
 * with the stored uuid. stop sets mStopped, which keeps a late token from starting activation, and
 * stops the activator by uuid once start has set it.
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
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.api.IMultiModeActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.MultiModeActivatorBean

class MultModeActivateUseCase : BaseActiveUseCase() {

    /**
     * Set in start once the ssid and scan-bean check passes. If that check fails, this is never
     * set and stop does nothing.
     */
    private lateinit var uuid: String

    /**
     * Set by stop. Only the token success callback reads it.
     */
    private var mStopped = false

    companion object {
        private const val TAG = "MultModeActivateUseCase"
    }

    override fun start(builder: TyDeviceActiveBuilder) {
        L.d(TAG, "start: $builder")
        // An empty or null ssid, or a missing scan bean, fails before uuid is set, so this error
        // carries no uuid.
        if (TextUtils.isEmpty(builder.ssid) || builder.tyActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.BLE_WIFI))
            return
        }
        // The uuid is set before the discover-data lookup, so a stop after the early return below
        // still has an id to use.
        uuid = builder.tyActivatorScanDeviceBean.uniqueId
        val discoverDeviceData = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(builder.tyActivatorScanDeviceBean)
        // When no discover data is found, the listener gets INVALID_PARAMETER and start returns.
        if(discoverDeviceData == null){
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.BLE_WIFI, uuid))
            return
        }
        // realActivate reads the device type, uuid, address, mac, product id and flag from this
        // bean.
        builder.scanDeviceBean = discoverDeviceData.scanDeviceBean;
        // A null password becomes an empty string, so pwd is not null when realActivate copies it.
        // An empty password is not rejected, unlike an empty ssid.
        if (builder.password == null) {
            builder.password = ""
        }
        // With no token, activation waits for the relation kit's token callback. Otherwise it runs
        // at once.
        if (TextUtils.isEmpty(builder.token)) {
            TyActivatorRelationKit.getRelation().getTokenByRelation(object : IDataCallBack<String> {
                override fun onSuccess(result: String) {
                    // A stop that lands while the token is being fetched turns this success into a
                    // no-op.
                    if (mStopped) return
                    builder.token = result
                    L.d(TAG, "getToken onSuccess: $builder")
                    realActivate(builder)
                }

                // Token failure is still reported after stop, tagged GET_TOKEN_FAILURE with the
                // stored uuid.
                override fun onError(errorCode: String, errorMessage: String) {
                    L.d(TAG, "getToken onError: $errorMessage")
                    builder.listener.onActiveError(checkErrorBean(
                        TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode, errorMessage,
                        TyDeviceActiveModeEnum.BLE_WIFI,uuid
                    ))
                }
            })
        } else {
            realActivate(builder)
        }
    }

    /**
     * Builds the request from the scan bean and the builder. The home id is read from the relation
     * kit when this runs, not when start runs.
     */
    private fun realActivate(builder: TyDeviceActiveBuilder) {
        val multiModeActivatorBean = MultiModeActivatorBean()
        val scanDeviceBean = builder.scanDeviceBean
        multiModeActivatorBean.deviceType = scanDeviceBean.deviceType
        multiModeActivatorBean.uuid = scanDeviceBean.uuid
        multiModeActivatorBean.address = scanDeviceBean.address
        multiModeActivatorBean.mac = scanDeviceBean.mac
        multiModeActivatorBean.ssid = builder.ssid
        multiModeActivatorBean.pwd = builder.password
        multiModeActivatorBean.token = builder.token
        multiModeActivatorBean.productId = scanDeviceBean.productId
        multiModeActivatorBean.flag = scanDeviceBean.flag
        multiModeActivatorBean.homeId = TyActivatorRelationKit.getRelation().relationId
        // phase1Timeout is half of the overall timeout set on the next line.
        multiModeActivatorBean.phase1Timeout = 60000
        multiModeActivatorBean.timeout = 120000
        L.d(TAG, "pid = " + scanDeviceBean.productId)
        TyActivatorDeviceCoreKit.getActivator().newMultiModeActivator()
            .startActivator(multiModeActivatorBean, object : IMultiModeActivatorListener {
                override fun onSuccess(deviceBean: DeviceBean?) {
                    L.d(TAG, "onSuccess: deviceBean = $deviceBean")
                    builder.listener.onActiveSuccess(deviceBean!!)
                }

                override fun onFailure(code: Int, msg: String?, handle: Any?) {
                    L.d(TAG, "onFailure: code = $code  msg = $msg")

                    var errorBean: ConfigErrorBean? = null
                    // A handle that is null or not a ConfigErrorBean falls through to the generic
                    // error branch.
                    if (handle is ConfigErrorBean) {
                        errorBean = handle
                    }
                    // These two bind-related codes produce onActiveLimited instead of
                    // onActiveError. The device id, name, icon and message are forwarded from the
                    // error bean, and the uuid comes from the stored field.
                    if (errorBean != null && (TextUtils.equals(errorBean.errorCode, "DEVICE_ALREADY_BIND")
                                || TextUtils.equals(errorBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))
                    ) {
                        val tyDeviceActiveLimitBean = TyDeviceActiveLimitBean()
                        tyDeviceActiveLimitBean.errorCode = errorBean.errorCode
                        tyDeviceActiveLimitBean.errorMsg = errorBean.errorMsg
                        tyDeviceActiveLimitBean.iconUrl = errorBean.iconUrl
                        tyDeviceActiveLimitBean.id = errorBean.devId
                        tyDeviceActiveLimitBean.name = errorBean.name
                        tyDeviceActiveLimitBean.uuid = uuid
                        tyDeviceActiveLimitBean.mode = TyDeviceActiveModeEnum.BLE_WIFI
                        builder.listener.onActiveLimited(tyDeviceActiveLimitBean)
                    } else {
                        // If the SDK reports a code whose decimal string matches the
                        // WIFI_PASSWORD_ERROR errorCode, the error is marked retryable. Every
                        // other code gives false.
                        val isCanRetry = "${TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode}" == code.toString();
                        builder.listener.onActiveError(
                            checkErrorBean(
                                code.toString(), msg,
                                TyDeviceActiveModeEnum.BLE_WIFI,uuid,isCanRetry
                        ))
                    }
                }
            })
    }

    override fun stop() {
        mStopped = true
        // If start returned before assigning uuid, only the flag is set. Otherwise a new activator
        // instance from the core kit is asked to stop that uuid.
        if (!::uuid.isInitialized) {
            return
        }
        L.d(TAG, "stopMultModeActivator: uuid = $uuid")
        TyActivatorDeviceCoreKit.getActivator().newMultiModeActivator().stopActivator(uuid)
    }

}
