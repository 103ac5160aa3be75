/*
 * Finds or makes a Bluetooth mesh or SIG mesh network for the home given by relationId and passes
 * it to an IDataCallBack. Each query method first tries the home's cached list, then requests the
 * list from the cloud, and only creates a new network when the cloud list is empty. At each stage
 * only the first entry of a non-empty list is used. The two chains are independent, keep no state
 * of their own, and report results only through the callback.
 */
package com.tuya.smart.activator.relation

import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback
import com.tuya.smart.sdk.bean.BlueMeshBean
import com.tuya.smart.sdk.bean.SigMeshBean

object SigMeshSubAndMeshSubBizUseCase {
    const val TAG = "MeshNetBizUseCase"

    /**
     * A cache hit answers at once; otherwise the answer comes later from the cloud or creation
     * callbacks.
     */
    fun queryAndCreateMeshNetwork(relationId: Long, callBack: IDataCallBack<BlueMeshBean>) {
        val meshBeans: List<BlueMeshBean> = getMeshListFromCache(relationId)
        if (meshBeans.isNotEmpty()) {
            callBack.onSuccess(meshBeans[0])
        } else {
            getMeshListFromCloud(relationId, callBack)
        }
    }

    fun getMeshListFromCache(relationId: Long): List<BlueMeshBean> {
        val tuyaHome = TuyaHomeSdk.newHomeInstance(relationId)
        // A missing home or home bean yields an empty list, which sends the caller on to the cloud
        // request.
        return if (tuyaHome != null && tuyaHome.homeBean != null) {
            tuyaHome.homeBean.meshList
        } else {
            L.d(TAG, "home is not exist")
            ArrayList()
        }
    }

    fun getMeshListFromCloud(relationId: Long, callBack: IDataCallBack<BlueMeshBean>) {
        TuyaHomeSdk.getMeshInstance().requestMeshList(relationId, object : IRequestMeshListCallback {
            override fun onSuccess(blueMeshBeans: ArrayList<BlueMeshBean>?) {
                // The list must not be null here; an empty list leads to creating a new network.
                val isNotEmpty = !blueMeshBeans!!.isEmpty()
                if (isNotEmpty) {
                    callBack.onSuccess(blueMeshBeans[0])
                } else {
                    createMeshNetwork(relationId, callBack)
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                L.d(TAG, "requestMeshList fail: $errorCode; $errorMsg")
                // A request error ends the chain, so no network is created.
                callBack.onError(errorCode, errorMsg)
            }
        })
    }

    fun createMeshNetwork(relationId: Long, callBack: IDataCallBack<BlueMeshBean>) {
        // The name is "tymesh" followed by the current time in whole seconds; for example,
        // 1234567890 ms gives "tymesh1234567".
        TuyaHomeSdk.newHomeInstance(relationId).createBlueMesh("tymesh${System.currentTimeMillis() / 1000}", object : ITuyaResultCallback<BlueMeshBean> {
            override fun onError(errorCode: String, errorMsg: String) {
                L.d(TAG, "createMesh fail: $errorCode; $errorMsg")
                callBack.onError(errorCode, errorMsg)
            }

            override fun onSuccess(blueMeshBean: BlueMeshBean) {
                L.d(TAG, "createMesh success id:${blueMeshBean.meshId} name：${blueMeshBean.name}")
                callBack.onSuccess(blueMeshBean)
            }
        })
    }

    /**
     * Follows the same cache, cloud, create order as queryAndCreateMeshNetwork, but for SIG mesh
     * beans.
     */
    fun queryAndCreateSigMeshNetwork(relationId: Long, callBack: IDataCallBack<SigMeshBean>) {
        val sigmeshBeans: List<SigMeshBean> = getSigmeshListFromCache(relationId)
        if (sigmeshBeans.isNotEmpty()) {
            callBack.onSuccess(sigmeshBeans[0])
        } else {
            getSigmeshListFromCloud(relationId, callBack)
        }
    }

    fun getSigmeshListFromCache(relationId: Long): List<SigMeshBean> {
        val tuyaHome = TuyaHomeSdk.newHomeInstance(relationId)
        return if (tuyaHome != null && tuyaHome.homeBean != null) {
            tuyaHome.homeBean.sigMeshList
        } else {
            L.d(TAG, "home is not exist")
            ArrayList()
        }
    }

    fun getSigmeshListFromCloud(relationId: Long, callBack: IDataCallBack<SigMeshBean>) {
        TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(relationId, object : IRequestSigMeshListCallback{
            override fun onSuccess(sigMeshList: ArrayList<SigMeshBean>?) {
                // An empty cloud list falls through to createSigMeshNetwork; a null list is not
                // accepted.
                val isNotEmpty = !sigMeshList!!.isEmpty()
                if (isNotEmpty) {
                    callBack.onSuccess(sigMeshList.get(0))
                } else {
                    createSigMeshNetwork(relationId, callBack)
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                // Errors pass straight to the caller without being logged, unlike on the plain
                // mesh path.
                callBack.onError(errorCode, errorMsg)
            }
        })
    }

    fun createSigMeshNetwork(relationId: Long, callBack: IDataCallBack<SigMeshBean>) {
        // Unlike createMeshNetwork, this call passes no network name.
        TuyaHomeSdk.newHomeInstance(relationId).createSigMesh( object :ITuyaResultCallback<SigMeshBean> {
            override fun onError(errorCode: String, errorMsg: String) {
                callBack.onError(errorCode, errorMsg)
            }

            override fun onSuccess(sigMeshBean: SigMeshBean) {
                callBack.onSuccess(sigMeshBean)
            }
        } )
    }

}
