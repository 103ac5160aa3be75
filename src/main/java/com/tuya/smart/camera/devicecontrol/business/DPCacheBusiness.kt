/*
 * Sends two asynchronous requests through the inherited Business request machinery. One fetches a
 * device's cached dp entries as a JSON array. The other publishes a dps string for a device and
 * reports a Boolean. Both carry the mutable dpCacheType field, so callers set it before calling.
 */
package com.tuya.smart.camera.devicecontrol.business

import com.alibaba.fastjson.JSONArray
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.camera.utils.L

class DPCacheBusiness : Business() {
    /**
     * Sent with both requests; stays 0 unless a caller assigns it.
     */
    var dpCacheType: Int = 0

    companion object {
        const val TAG = "DPCacheBusiness"

    }

    fun getDeviceCache(devId: String?, listener: ResultListener<JSONArray>) {
        val apiParams = ApiParams("tuya.m.device.cache.dp.get", "2.0")
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("dpCacheType", dpCacheType)
        asyncRequest(apiParams, JSONArray::class.java, listener);
    }

    fun publishDP(devId: String?, dps: String?, listener: ResultListener<Boolean>) {
        // Null or empty input only logs and returns, so the listener is never called in that case.
        if (devId.isNullOrEmpty() || dps.isNullOrEmpty()) {
            L.e(TAG, "devId:$devId, dps:$dps")
            return
        }
        val apiParams = ApiParams("tuya.m.device.dp.publish", "2.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gwId", devId)
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("dps", dps)
        apiParams.putPostData("reason", "offline_device")
        apiParams.putPostData("validity", 2147483)
        apiParams.putPostData("dpCacheType", dpCacheType)
        asyncRequest(apiParams, Boolean::class.java, listener)

    }

}
