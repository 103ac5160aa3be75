/*
 * Activates Lightning devices. start converts the builder's scan beans into a list of
 * LightningSearchBean entries and fetches a token through the relation kit when the builder has
 * none. active then builds an activator over that list and starts it, and its callbacks go to
 * builder.listener as success, limit or error. stop sets a flag so that a token arriving later is
 * dropped, stops any activator already started and calls clearCache.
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
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.home.sdk.api.ITuyaLightningActivator
import com.tuya.smart.home.sdk.bean.LightningSearchBean
import com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaDevActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class LightningDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * Stays null until active runs, so a stop while the token is still being fetched has no
     * activator to stop.
     */
    private var mTyLightningActivator: ITuyaLightningActivator? = null

    /**
     * Only the token success callback reads this flag; nothing shown resets it to false.
     */
    private var mStopped = false

    /**
     * Filled by start and read by active; start appends to it without clearing it first.
     */
    private val lightningSearchDeviceList: MutableList<LightningSearchBean> = ArrayList()

    companion object {
        private const val TAG = "LightningDeviceActiveUsecase"
    }

    override fun start(builder: TyDeviceActiveBuilder) {
        // A null or empty list only logs and returns without calling the listener, unlike the case
        // below where no bean converts.
        if (builder.lightningSearchBeans == null || builder.lightningSearchBeans.isEmpty()) {
            loge("tyActivatorScanDeviceBean != null ,lightningSearchBeans is null")
            return
        }

        // Each scan bean is converted; a bean that fails to convert is skipped and the rest are
        // still added to the list.
        for (tyActivatorScanDeviceBean in builder.lightningSearchBeans) {
            val discoverDeviceData =
                ScanRealDeviceDataDisposeOperator.getSearchDeviceInfoBean(tyActivatorScanDeviceBean)
            if (discoverDeviceData != null) {
                lightningSearchDeviceList.add(discoverDeviceData.lightningSearchBean)
            } else {
                continue
            }
        }
        // An empty list here, when no bean converted, is reported as
        // INVALID_PARAMETER.
        if (lightningSearchDeviceList.isEmpty()) {
            L.d(TAG, "lightningSearchBeans is null")
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.LIGHTNING
                )
            )
            return
        }
        // If the builder already has a token, activation starts at once; otherwise the fetched
        // token is written to builder.token before active runs.
        if (TextUtils.isEmpty(builder.token)) {
            TyActivatorRelationKit.getRelation().getTokenByRelation(object : IDataCallBack<String> {
                override fun onSuccess(token: String) {
                    if (mStopped) return
                    builder.token = token
                    active(builder)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    // The relation's own error code is replaced by GET_TOKEN_FAILURE, and only its
                    // message is passed on.
                    builder.listener.onActiveError(
                        checkErrorBean(
                            TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode,
                            errorMessage,
                            TyDeviceActiveModeEnum.LIGHTNING
                        )
                    )
                }
            })
        } else {
            //有token
            active(builder)
        }
    }

    /**
     * Relies on start having filled lightningSearchDeviceList and on builder.token being set. Each
     * call creates a new activator and overwrites mTyLightningActivator, so stop reaches only the
     * latest one.
     */
    fun active(builder: TyDeviceActiveBuilder) {
        L.d(TAG, "ligtning real active")
        val mTuyaLightningDevActivator = TuyaLightningDevActivatorBuilder()
            .setLightningSearchBeanList(lightningSearchDeviceList)
            .setTimeOut(builder.timeOut).setToken(builder.token).setListener(object :
                ITuyaDevActivatorListener {

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    L.d(
                        TAG,
                        "onActiveSuccess : " + deviceBean.uuid + " + " + deviceBean.name + ""
                    )
                    // A device that checkSuccessBean rejects is dropped without any error
                    // callback.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    L.d(TAG, "onError : $errorCode  ----- $errorMsg")
                    // For "1007", errorMsg holds a JSON array of limit beans. Each entry that
                    // passes checkLimitBean gets mode LIGHTNING and its own onActiveLimited call,
                    // so one error can produce several callbacks. A null or empty parse produces
                    // none.
                    if ("1007" == errorCode) {

                        val response = JSONArray.parseArray(
                            errorMsg,
                            TyDeviceActiveLimitBean::class.java
                        )
                        if (response != null && response.isNotEmpty()) {
                            for (limitBean in response) {
                                if (checkLimitBean(limitBean)) {
                                    limitBean.mode = TyDeviceActiveModeEnum.LIGHTNING
                                    builder.listener.onActiveLimited(limitBean)
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.LIGHTNING
                            )
                        )
                    }
                }
            })
        // startActive runs inside apply, before the field is assigned, so the field holds the
        // activator only once it has been started.
        mTyLightningActivator =
            TyActivatorDeviceCoreKit.getActivatorInstance().newLightningActivator().apply {
                startActive(mTuyaLightningDevActivator)
            }
    }

    override fun stop() {
        mStopped = true
        mTyLightningActivator?.stopActive()
        clearCache()
    }
}
