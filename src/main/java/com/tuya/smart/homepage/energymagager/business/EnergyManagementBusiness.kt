/*
 * Issues two session-bound asynchronous API requests and turns their responses into listener
 * callbacks. checkEnergyManagementEntrance posts the home id as ownerId and reports the flag and
 * pid from the JSON result. getEnergyManagementEntranceInfo posts a single product id wrapped as a
 * JSON array plus the zigbeeGroup flag, and reports the first product returned. Request failures
 * are forwarded as the response's error code and message, either of which may be null.
 */
package com.tuya.smart.homepage.energymagager.business

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementPanelInfoResultListener
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener
import com.tuya.smart.sdk.bean.ProductBean

class EnergyManagementBusiness : Business() {

    /**
     * 查询能量管理入口。
     */
    fun checkEnergyManagementEntrance(
        homeId: Long,
        listener: EnergyManagementResultListener
    ) {
        val apiParams = ApiParams(API_READ_ENERRGY_MANAGEMENT_ENTRANCE, "1.0").also {
            it.putPostData("ownerId", homeId)
            it.setSessionRequire(true)

        }
        asyncRequest(apiParams, object : ResultListener<JSONObject> {
            override fun onSuccess(
                businessResponse: BusinessResponse?, result: JSONObject?, s: String?
            ) {
                val flag = result?.getBoolean("flag")
                val pid = result?.getString("pid")
                // Both fields must be present; if either is missing or the result itself is null,
                // the caller gets a negative answer (false, empty pid) rather than an error.
                if (null != flag && null != pid) {
                    listener.onSuccess(flag, pid)
                } else {
                    listener.onSuccess(false, "")
                }
            }

            override fun onFailure(
                businessResponse: BusinessResponse?, result: JSONObject?, s: String?
            ) {
                // The code and message are read from the response and are null when no response
                // object is supplied.
                listener.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }

    fun getEnergyManagementEntranceInfo(
        homeId: Long,
        productIds: String,
        zigbeeGroup: Boolean,
        listener: EnergyManagementPanelInfoResultListener
    ) {
        val apiParams = ApiParams(API_READ_ENTRANCEINFO_ENERRGY_MANAGEMENT, "5.2").also {
            // Wraps the id as a one-element JSON string array, so the id abc is sent as ["abc"].
            it.putPostData("productIds", "[" +"\""+ productIds + "\"" + "]")
            it.putPostData("zigbeeGroup", zigbeeGroup)
            it.setSessionRequire(true)
        }

        asyncArrayList(apiParams, ProductBean::class.java, object : ResultListener<ArrayList<ProductBean?>?>{
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                productList: ArrayList<ProductBean?>?,
                apiName: String?
            ) {
                // Only the first element is used; a null or empty list, or a null first element,
                // is reported as error code -1.
                val product = productList?.firstOrNull()
                if(product != null) {
                    listener.onSuccess(product)
                } else{
                    listener .onError("-1","result size 0")
                }
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                productList: ArrayList<ProductBean?>?,
                apiName: String?
            ) {
                listener.onError(businessResponse?.errorCode,businessResponse?.errorMsg)
            }

        })

    }


    companion object {
        private val TAG = EnergyManagementBusiness::class.java.simpleName
        private const val API_READ_ENERRGY_MANAGEMENT_ENTRANCE = "tuya.m.smartenergy.common.isOpen"//查询是否有能量管理入口权限
        private const val API_READ_ENTRANCEINFO_ENERRGY_MANAGEMENT = "tuya.m.device.ref.info.list"//获取能量管理入口信息

    }


}
