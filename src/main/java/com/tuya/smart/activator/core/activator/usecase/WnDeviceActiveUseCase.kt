/*
 * Activates a gateway found by a scan, using the search info taken from the scan result. start()
 * checks the scan result and copies its hgwBean into the builder. When the builder has no token,
 * start() fetches one from the relation kit before calling active(). active() builds and starts
 * the gateway activator, whose listener passes errors, limits, success and steps to the builder's
 * listener. Because the token fetch is asynchronous, the mStopped flag shared by start(), the
 * token callback and stop() keeps a late token from starting activation.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class WnDeviceActiveUseCase : BaseActiveUseCase() {

    private var mTyActivator: ITuyaActivator? = null

    /**
     * Reset at each start() so that a stop() from an earlier run does not block the new token
     * callback.
     */
    private var mStopped = false

    override fun start(builder: TyDeviceActiveBuilder) {
        mStopped = false
        if (builder.tyActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.WN
                )
            )
            return
        }
        val gwBean =
            ScanRealDeviceDataDisposeOperator.getSearchDeviceInfoBean(builder.tyActivatorScanDeviceBean)
        if (gwBean == null) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.WN
                )
            )
            return
        } else {
            // active() reads the hgwBean from the builder, so it must be set here before either
            // token path below reaches active().
            builder.hgwBean = gwBean.hgwBean
        }
        if (TextUtils.isEmpty(builder.token)) {
            TyActivatorRelationKit.getRelation().getTokenByRelation(object : IDataCallBack<String> {
                override fun onSuccess(result: String) {
                    if (mStopped) return
                    builder.token = result
                    active(builder)
                }

                // This error is reported even if stop() already ran, because only the success path
                // checks mStopped.
                override fun onError(errorCode: String, errorMessage: String) {
                    builder.listener.onActiveError(
                        checkErrorBean(
                            TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode,
                            errorMessage,
                            TyDeviceActiveModeEnum.WN
                        )
                    )
                }

            })
        } else {
            active(builder)
        }
    }

    private fun active(builder: TyDeviceActiveBuilder) {
        val activeBuilder = TuyaGwActivatorBuilder().setContext(builder.context)
            .setToken(builder.token)
            .setHgwBean(builder.hgwBean)
            .setTimeOut(builder.timeOut)
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {
                    // Code 1007 carries a JSON array of limit beans in the message. Each bean that
                    // passes checkLimitBean is tagged WN and reported separately, while a null or
                    // empty array produces no callback.
                    if ("1007" == errorCode) {
                        JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                            ?.takeIf {
                                it.isNotEmpty()
                            }
                            ?.forEach {
                                if (checkLimitBean(it)) {
                                    it.mode = TyDeviceActiveModeEnum.WN
                                    builder.listener.onActiveLimited(it)
                                }
                            }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.WN
                            )
                        )
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }

                override fun onStep(step: String, data: Any) {
                    when (step) {
                        "device_find" -> {
                            builder.listener.onFind(data as String)
                        }

                        "device_bind_success" -> {
                            builder.listener.onBind((data as DeviceBean).devId)
                        }

                        else -> {}
                    }
                }

            })
        // Kept so that stop() can stop it; each call of active() replaces the reference from an
        // earlier call.
        mTyActivator = TyActivatorDeviceCoreKit.getActivatorInstance()
            .newGwActivator(activeBuilder)
        mTyActivator?.start()
    }

    /**
     * If stop() runs before the token callback, the flag set here keeps that callback from
     * starting activation later.
     */
    override fun stop() {
        mStopped = true
        // Until the token arrives there is no activator yet, so in that window only the flag ends
        // the run.
        mTyActivator?.stop()
        clearCache()
    }
}
