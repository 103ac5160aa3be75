/*
 * Activates a batch of scanned SIG Mesh sub-devices in one run. start() turns each scanned bean
 * into a SigMeshSearchDeviceBean, sizes a timeout from the batch count and prepares a
 * TuyaSigMeshActivatorBuilder. It then asks TyActivatorRelationKit to query or create the SIG Mesh
 * network, and the activator is created and started only inside that asynchronous callback. The
 * volatile mStopped flag is shared between stop() and that callback, so a stop issued before the
 * network arrives keeps the activator from starting. Results are reported for each device by MAC,
 * and the listener's onFinish marks the end of the batch.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.listener.ITyMeshDeviceActiveListener
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.SigMeshBean

class SigMeshSubDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Stays null until the network callback succeeds, and it is public, unlike the activator
     * fields of the other use cases.
     */
    var mTyBlueMeshActivator: ITuyaBlueMeshActivator? = null

    /**
     * Filled by start() and handed to the builder. Nothing in this class empties it, so entries
     * from an earlier start() remain.
     */
    private val mSigmeshSubList: MutableList<SearchDeviceBean> = ArrayList()

    @Volatile
    private var mStopped = false
    override fun start(builder: TyDeviceActiveBuilder) {
        // Reset first, so that a stop() from an earlier run does not block this run's network
        // callback.
        mStopped = false
        if (builder.meshSearchBeans.isNullOrEmpty()) {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.SIGMESH_SUB))
            return
        }
        // Each scanned bean goes through getDiscoverDeviceData. The first one that yields null
        // stops start() with an INVALID_PARAMETER error, and leaves any earlier entries in
        // mSigmeshSubList.
        for (scanBean in builder.meshSearchBeans) {
            val realScanBean = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(scanBean)
            if (realScanBean == null) {
                builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.SIGMESH_SUB))
                return
            }
            // Only the data JSON of the processed scan bean is kept, parsed into the type the SIG
            // Mesh builder accepts.
            mSigmeshSubList.add(JSONObject.parseObject(realScanBean.scanDeviceBean?.data, SigMeshSearchDeviceBean::class.java))
        }

        // Base timeout, extended for every device beyond the third
        var timeOut = 100
        // The count comes from meshSearchBeans. For example, 3 devices give 100, and 5 devices
        // give 100 + (5 − 3) × 30 = 160.
        if (builder.meshSearchBeans.size > 3) {
            timeOut += (builder.meshSearchBeans.size - 3) * 30
        }
        val tySigMeshActivatorBuilder = TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(mSigmeshSubList)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(object : ITuyaBlueMeshActivatorListener {
                    override fun onSuccess(mac: String, deviceBean: DeviceBean) {
                        // Unlike the other use cases, success is forwarded without
                        // checkSuccessBean.
                        builder.listener.onActiveSuccess(deviceBean)
                    }

                    override fun onError(mac: String, errorCode: String, errorMsg: String) {
                        val errorBean = TyDeviceActiveErrorBean().apply {
                            id = mac
                            errMsg = errorMsg
                            mode = TyDeviceActiveModeEnum.SIGMESH_SUB
                        }
                        // "103" stops the whole activator and is reported as
                        // BUSINESS_NETWORK_ERROR even when the MAC is empty. For any other code,
                        // an empty MAC drops the error unreported.
                        when (errorCode) {
                            "103" -> {
                                mTyBlueMeshActivator?.stopActivator()
                                errorBean.errCode = TyDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                            }
                            else -> {
                                if (TextUtils.isEmpty(mac)) return
                                // "20019" is reported as MESH_FAILURE_CAN_RETRY with canRetry set,
                                // while all other codes pass through unchanged.
                                if (errorCode == "20019") {
                                    errorBean.errCode = TyDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                                    errorBean.canRetry = true
                                } else {
                                    errorBean.errCode = errorCode
                                }
                            }
                        }
                        builder.listener.onActiveError(errorBean)
                    }

                    override fun onFinish() {
                        (builder.listener as ITyMeshDeviceActiveListener).onFinish()
                    }
                })
        TyActivatorRelationKit.getRelation().queryAndCreateSigMeshNetwork(object : IDataCallBack<SigMeshBean> {
            override fun onSuccess(result: SigMeshBean) {
                // The SIG Mesh client is stopped, the network is attached to the builder and the
                // activator is created and started, all only if stop() has not run meanwhile.
                // Until then the builder has no sigMeshBean.
                if (mStopped) return
                TyActivatorDeviceCoreKit.getSigMeshClient().stopClient()
                tySigMeshActivatorBuilder.sigMeshBean = result
                mTyBlueMeshActivator = TyActivatorDeviceCoreKit.getBlueMeshConfig().newSigActivator(tySigMeshActivatorBuilder)
                mTyBlueMeshActivator?.startActivator()
            }

            override fun onError(errorCode: String, errorMessage: String) {
                // This path does not check mStopped, so a network failure is still reported after
                // stop().
                builder.listener.onActiveError(checkErrorBean(errorCode, errorMessage, TyDeviceActiveModeEnum.SIGMESH_SUB))
            }
        })

    }

    /**
     * Before the network callback arrives, mTyBlueMeshActivator is still null, so stop() records
     * the stop and the callback does not start the activator. Unlike the other use cases,
     * clearCache() is not called.
     */
    override fun stop() {
        mStopped = true
        mTyBlueMeshActivator?.stopActivator()
    }
}
