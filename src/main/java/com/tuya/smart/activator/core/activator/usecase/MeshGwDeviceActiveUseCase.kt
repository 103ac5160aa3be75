/*
 * Activates a Wi-Fi mesh gateway found by a scan. start checks that the builder carries an SSID
 * and scan data. It then uses the first mesh network cached by the relation kit, or, when none is
 * cached, asks the kit to query or create one and continues in that callback. realStart builds a
 * Wi-Fi mesh activator from the SSID, password, parsed scan data, mesh and relation id, keeps it
 * in a field and starts it. Its listener forwards each bound device and the finish event to the
 * builder's listener. stop sets a flag and halts the activator, so a stop can arrive before or
 * after the mesh lookup returns.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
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
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator
import com.tuya.smart.sdk.bean.BlueMeshBean
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * Mesh Gateway
 */
class MeshGwDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set only in realStart; stop reads it to halt a running activation.
     */
    private var mTyBlueMeshActivator: ITuyaBlueMeshActivator? = null

    /**
     * Set by stop and checked when the asynchronous mesh lookup succeeds, so no activation starts
     * after a stop.
     */
    private var mStopped = false

    companion object {
        private const val TAG = "MeshGwDeviceActiveUseCase"
    }

    override fun start(builder: TyDeviceActiveBuilder) {
        val meshBeanList = TyActivatorRelationKit.getRelation().meshDeviceListFromCache
        val meshData = builder.tyActivatorScanDeviceBean?.run {
            // The raw string held in the discovered scan bean, which realStart parses into a
            // SearchDeviceBean. A missing scan bean or missing discover data leaves this null, and
            // the check below rejects it.
            ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(this)?.scanDeviceBean?.data
        }

        // Both values are required: an empty SSID or empty scan data ends the call with an invalid
        // parameter error, before any mesh lookup.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(meshData)) {
            L.e(TAG, "meshBean or ssid  is empty!")

            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.MESH_GW
                )
            )

            return
        }
        // A network is queried or created only when no mesh is cached; with a cached mesh,
        // activation starts synchronously inside start.
        if (meshBeanList.isEmpty()) {
            TyActivatorRelationKit.getRelation()
                .queryAndCreateMeshNetwork(object : IDataCallBack<BlueMeshBean> {
                    override fun onSuccess(result: BlueMeshBean) {
                        if (mStopped) return
                        realStart(builder, result, meshData)
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMessage,
                                TyDeviceActiveModeEnum.MESH_GW
                            )
                        )
                    }
                })
        } else {
            // When several meshes are cached, only the first one is used.
            realStart(builder, meshBeanList[0], meshData)
        }
    }

    /**
     * Expects meshData to be non-null, which start guarantees through its empty check before
     * either call site.
     */
    fun realStart(
        builder: TyDeviceActiveBuilder,
        alreadyMeshBean: BlueMeshBean?, meshData: String?
    ) {
        // Collects each device reported as bound, so onFinish can tell whether the run bound
        // anything at all.
        val addDevice: MutableList<DeviceBean> = ArrayList()

        val tuyaBlueMeshActivatorBuilder = TuyaBlueMeshActivatorBuilder()
            .setWifiSsid(builder.ssid)
            .setWifiPassword(builder.password)
            .setVersion("2.2")
            .setSearchDeviceBeans(
                mutableListOf(
                    JSONObject.parseObject(meshData!!, SearchDeviceBean::class.java)
                )
            )
            .setBlueMeshBean(alreadyMeshBean)
            .setHomeId(
                TyActivatorRelationKit.getRelation().relationId
            )
            .setTuyaBlueMeshActivatorListener(object : ITuyaBlueMeshActivatorListener {
                override fun onSuccess(mac: String, devBean: DeviceBean) {
                    addDevice.add(devBean)
                    builder.listener.onActiveSuccess(devBean)
                }

                override fun onError(mac: String, errorCode: String, errorMsg: String) {

                }

                override fun onFinish() {
                    // When no device was reported bound, an error is sent before the finish event,
                    // so the listener receives both.
                    if (addDevice.size == 0) {

                        builder.listener.onActiveError(
                            checkErrorBean(
                                "1006",
                                "there is no device bind success",
                                TyDeviceActiveModeEnum.MESH_GW
                            )
                        )
                    }

                    (builder.listener as ITyMeshDeviceActiveListener).apply {
                        // The cast above requires the builder's listener to implement
                        // ITyMeshDeviceActiveListener.
                        onFinish()
                    }
                }
            })

        // Kept in the field so stop can halt this activator later.
        mTyBlueMeshActivator =
            TyActivatorDeviceCoreKit.getBlueMeshConfig()
                .newWifiActivator(tuyaBlueMeshActivatorBuilder)
        mTyBlueMeshActivator?.startActivator()
    }

    /**
     * Before realStart has run, the activator is still null; the flag keeps the mesh callback
     * from starting it later.
     */
    override fun stop() {
        mStopped = true
        mTyBlueMeshActivator?.stopActivator()
    }

}
