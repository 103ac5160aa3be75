/*
 * Wraps one network call: it posts the device id to the session-init API at version 1.0 and
 * delivers the JSON reply asynchronously to the listener.
 */
package com.tuya.smart.transferpeertopeer.business

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams

class P2PBusiness : Business() {

    fun requestP2PSessionInit(devId: String, listener: Business.ResultListener<JSONObject?>) {
        val apiParams = ApiParams(API_REQUEST_SESSION_INIT, "1.0")
        apiParams.putPostData("devId", devId)
        // Flags the request as one that needs a session.
        apiParams.sessionRequire = true
        asyncRequest(apiParams as TuyaApiParams, listener)
    }

    companion object {
        const val API_REQUEST_SESSION_INIT = "tuya.m.rtc.session.init"
    }
}
