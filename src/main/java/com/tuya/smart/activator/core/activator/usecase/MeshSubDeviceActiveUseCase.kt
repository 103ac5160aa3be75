/*
 * Activates a batch of scanned mesh sub-devices over Bluetooth mesh. start rejects an empty scan
 * list, parses each scan bean's discover data into a SearchDeviceBean, and sizes a timeout from
 * the batch count. It then asks the relation kit to query or create a mesh network. On success, it
 * stops the mesh client, attaches the mesh to the prepared builder and starts a new activator. The
 * activator listener forwards successes, maps error codes to error beans and forwards the finish
 * event, while stop sets a flag and halts the activator.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.listener.ITyMeshDeviceActiveListener
import com.tuya.smart.activator.core.api.utils.ScanRealDeviceDataDisposeOperator
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator
import com.tuya.smart.sdk.bean.BlueMeshBean
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * Mesh sub device
 *
 * Sub-devices do not need to connect to WiFi.
 */
class MeshSubDeviceActiveUseCase :
    BaseActiveUseCase() {

    /**
     * Assigned only after the mesh lookup succeeds and null until then, which stop handles through
     * its safe call.
     */
    private var mTyBlueMeshActivator: ITuyaBlueMeshActivator? = null

    /**
     * Set by stop and checked when the mesh lookup returns, so a stop during the lookup keeps the
     * activator from being created.
     */
    private var mStopped = false

    /**
     * Parsed search beans that start fills and then hands to the activator builder.
     */
    private var meshBeanList: MutableList<SearchDeviceBean> = ArrayList()

    override fun start(builder: TyDeviceActiveBuilder) {
        // A null list and an empty list both end with an invalid parameter error.
        if (builder.meshSearchBeans == null || builder.meshSearchBeans.isEmpty()) {

            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.MESH_SUB
                )
            )

            return
        }

        // If any scan bean yields no discover data, start returns at once. An invalid parameter
        // error is reported and nothing is activated.
        builder.meshSearchBeans.forEach { scanBean ->

            val meshBean = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(scanBean)
            if (meshBean != null) {
                meshBeanList?.add(
                    JSONObject.parseObject(
                        meshBean.scanDeviceBean?.data,
                        SearchDeviceBean::class.java
                    )
                )
            } else {
                builder.listener.onActiveError(
                    checkErrorBean(
                        TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                        "",
                        TyDeviceActiveModeEnum.MESH_SUB
                    )
                )
                return
            }
        }

        // The timeout is a base of 100 plus 15 for each device beyond five. For example, 8 devices
        // give 100 + 3 * 15 = 145, while five or fewer devices keep 100.
        var timeOut = 100
        if (meshBeanList.size > 5) {
            timeOut += (meshBeanList.size - 5) * 15
        }
        val tyBlueMeshActivatorBuilder = TuyaBlueMeshActivatorBuilder()
            .setSearchDeviceBeans(meshBeanList)
            .setVersion("1.0")
            .setTimeOut(timeOut)
            .setTuyaBlueMeshActivatorListener(object : ITuyaBlueMeshActivatorListener {
                override fun onSuccess(mac: String, deviceBean: DeviceBean) {
                    builder.listener.onActiveSuccess(deviceBean)
                }

                override fun onError(mac: String, errorCode: String, errorMsg: String) {
                    val errorBean =
                        TyDeviceActiveErrorBean().apply {
                            id = mac
                            this.errMsg = errorMsg
                            mode = TyDeviceActiveModeEnum.MESH_SUB
                            // Code 103 halts the whole activator and is reported as a business
                            // network error. Because it is tested first, this holds even when mac
                            // is empty.
                            if (errorCode == "103") {
                                mTyBlueMeshActivator?.stopActivator()
                                this.errCode =
                                    TyDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                            } else if (TextUtils.isEmpty(mac)) {
                                // This returns from onError itself, so with an empty mac the error
                                // is dropped and the listener is not called.
                                return
                            } else if (errorCode == "20019") {//Mesh add device failed and can be retried.
                                this.errCode =
                                    TyDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                                this.canRetry = true
                            } else {
                                // Any other code is passed through unchanged.
                                this.errCode = errorCode
                            }


                        }

                    builder.listener.onActiveError(
                        errorBean
                    )
                }

                override fun onFinish() {
                    (builder.listener as ITyMeshDeviceActiveListener).apply {
                        // Requires the builder's listener to implement
                        // ITyMeshDeviceActiveListener.
                        onFinish()
                    }
                }
            })

        // The builder is complete except for the mesh, which is added and used only inside this
        // callback.
        TyActivatorRelationKit.getRelation().queryAndCreateMeshNetwork(
            object : IDataCallBack<BlueMeshBean> {
                override fun onSuccess(result: BlueMeshBean) {
                    if (mStopped) return
                    // The mesh client is stopped before the activator is created and started.
                    TyActivatorDeviceCoreKit.getBlueMeshClient().stopClient()
                    tyBlueMeshActivatorBuilder.apply {
                        setBlueMeshBean(result)
                    }

                    mTyBlueMeshActivator =
                        TyActivatorDeviceCoreKit.getBlueMeshConfig()
                            .newActivator(tyBlueMeshActivatorBuilder)
                    mTyBlueMeshActivator?.startActivator()
                }

                // A failed lookup reports the kit's own code and message, and no activator is
                // created.
                override fun onError(errorCode: String, errorMessage: String) {
                    builder.listener.onActiveError(
                        checkErrorBean(
                            errorCode,
                            errorMessage,
                            TyDeviceActiveModeEnum.MESH_SUB
                        )
                    )
                }
            }
        )
    }


    override fun stop() {
        mStopped = true
        mTyBlueMeshActivator?.stopActivator()
    }

}
