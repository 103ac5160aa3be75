/*
 * Each method builds an ApiParams for one API name at version 1.0, adds its post fields and passes
 * it to Business.asyncRequest. That call answers through the given ResultListener, typed as the
 * named bean class. Only resetDevice passes no class or listener, so its caller never learns the
 * result.
 */
package com.tuya.smart.activator.core.activator.business

import com.tuya.smart.activator.core.activator.bean.ProductInfoBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.interior.config.bean.ActiveTokenBean
import com.tuya.smart.interior.config.bean.ConfigDevResp

/**
 * The cloud calls of pairing: a token that binds no home, a home's token for one product, the
 * devices paired with a token, resetting devices, and a product's name and icon.
 */
class TyDeviceActiveBusiness : Business() {

    fun createActiveTokenNoBindHome(listener: ResultListener<ActiveTokenBean>) {
        val apiParams = ApiParams(API_TOKEN_CREATE_NO_HOME, "1.0")
        // This and the other token and device calls require a logged-in session.
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, ActiveTokenBean::class.java, listener)
    }

    /**
     * A token that pairs devices of the product pid into the home homeId.
     */
    fun createActiveToken(homeId: Long, pid: String, listener: ResultListener<ActiveTokenBean>) {
        val apiParams = ApiParams(API_TOKEN_CREATE, "1.0")
        apiParams.isSessionRequire = true
        // gid carries the home id, which ties this token to one home, unlike
        // createActiveTokenNoBindHome.
        apiParams.gid = homeId
        apiParams.putPostData("pid", pid)
        asyncRequest(apiParams, ActiveTokenBean::class.java, listener)
    }

    /**
     * token is the token's key (the 8 characters after its region).
     */
    fun queryDevicesByToken(token: String, listener: ResultListener<ConfigDevResp>) {
        val apiParams = ApiParams(API_DEVICES_BY_TOKEN, "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("token", token)
        asyncRequest(apiParams, ConfigDevResp::class.java, listener)
    }

    /**
     * tokens are token keys; the devices paired with them and named in devIds go back to
     * pairing mode.
     */
    fun resetDevice(tokens: List<String>, devIds: List<String>) {
        val apiParams = ApiParams(API_DEVICE_RESET, "1.0")
        apiParams.isSessionRequire = true
        // Both lists go up as they are, in one request.
        apiParams.putPostData("tokens", tokens)
        apiParams.putPostData("devIds", devIds)
        asyncRequest(apiParams)
    }

    /**
     * All three identifiers may be null and are posted as given; unlike the other calls this one
     * sets no session requirement.
     */
    fun getProductInfo(pid: String?, uuid: String?, mac: String?, listener: ResultListener<ProductInfoBean>) {
        val apiParams = ApiParams(API_PRODUCT_INFO, "1.0")
        apiParams.putPostData("productId", pid)
        apiParams.putPostData("uuid", uuid)
        apiParams.putPostData("mac", mac)
        asyncRequest(apiParams, ProductInfoBean::class.java, listener)
    }

    /**
     * API names the cloud routes on; each is used by exactly one method.
     */
    companion object {
        private const val API_TOKEN_CREATE = "tuya.m.device.token.create"
        private const val API_TOKEN_CREATE_NO_HOME = "tuya.m.device.token.nohome.create"
        private const val API_DEVICES_BY_TOKEN = "tuya.m.device.list.token"
        private const val API_DEVICE_RESET = "tuya.m.device.reset.by.token"
        private const val API_PRODUCT_INFO = "tuya.m.product.info.get"
    }
}
