/*
 * Wraps three session-bound server calls for the health-center entrance: whether it is shown,
 * which pid it uses, and the ProductBean for a product id. Each call sends its request
 * asynchronously through the Business base class. Each turns the parsed result or the failure into
 * one callback on the caller's listener. Failures pass the server's error code and message through
 * unchanged.
 */
package com.tuya.smart.homepage.health.business

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.homepage.health.center.api.business.HealthCenterPanelInfoResultListener
import com.tuya.smart.homepage.health.center.api.business.HealthCenterResultListener
import com.tuya.smart.sdk.bean.ProductBean

class HealthCenterBusiness : Business() {
    fun checkHealthCenterEntrance(listener: HealthCenterResultListener) {
        val apiParams = ApiParams(API_READ_HEALTH_CENTER_ENTRANCE_FLAG, "1.0")
        apiParams.sessionRequire = true;
        asyncRequest(apiParams, object : ResultListener<JSONObject> {
            override fun onSuccess(response: BusinessResponse?, result: JSONObject?, message: String?) {
                // A null result or a missing "show" key returns early without calling the
                // listener, so the caller gets neither success nor error.
                val `is` = result?.getBoolean("show") ?: return
                // The pid is always empty here; the real pid comes only from
                // getHealthCenterEntrancePid.
                listener?.onSuccess(`is`, "")
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: JSONObject?, message: String?) {
                listener?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }

    fun getHealthCenterEntrancePid(listener: HealthCenterResultListener) {
        val apiParams = ApiParams(API_GET_HEALTH_CENTER_ENTRANCE_PID, "1.0")
        apiParams.sessionRequire = true;
        asyncRequest(apiParams, object : ResultListener<JSONObject> {
            override fun onSuccess(response: BusinessResponse?, result: JSONObject?, message: String?) {
                val pid = result?.getString("pid")
                // A present pid is reported as success(true, pid). A missing pid or a null result
                // becomes success(false, "") rather than an error, so callers treat it as no
                // entrance.
                if (pid != null) {
                    listener?.onSuccess(true, pid)
                    return
                }
                listener?.onSuccess(false,"")
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: JSONObject?, message: String?) {
                listener?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }

    fun getHealthCenterEntranceInfo(productIds: String, listener: HealthCenterPanelInfoResultListener) {
        val apiParams = ApiParams(API_READ_ENTRANCEINFO_HEALTH_CENTER, "5.2")
        // The single id is wrapped as a JSON array string, so "abc" is sent as ["abc"].
        apiParams.putPostData("productIds", "[\"$productIds\"]")
        apiParams.putPostData("zigbeeGroup", true)
        apiParams.sessionRequire = true
        // asyncArrayList parses the response into a list of ProductBean.
        asyncArrayList(apiParams, ProductBean::class.java, object : ResultListener<ArrayList<ProductBean>> {
            override fun onSuccess(response: BusinessResponse?, result: ArrayList<ProductBean>?, message: String?) {
                // A null or empty list is reported as error "-1". When several beans come back,
                // only the first is used.
                if (result == null || result!!.size <= 0) {
                    listener?.onError("-1", "result size 0")
                } else {
                    val productBean = result!![0]
                    listener?.onSuccess(productBean)
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: ArrayList<ProductBean>?, message: String?) {
                listener?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }

    companion object {
        private val TAG = HealthCenterBusiness::class.java.simpleName

        /**
         * 获取健康中心入口状态 tuya.m.health.center.show.get
         */
        private const val API_READ_HEALTH_CENTER_ENTRANCE_FLAG = "tuya.m.health.center.show.get"

        /**
         * 获取健康中心入口信息 tuya.m.device.ref.info.list
         */
        private const val API_READ_ENTRANCEINFO_HEALTH_CENTER = "tuya.m.device.ref.info.list"

        /**
         * 获取健康中心入口 pid tuya.m.health.center.pid.get
         */
        private const val API_GET_HEALTH_CENTER_ENTRANCE_PID =
            "tuya.m.health.center.pid.get"
    }
}
