/*
 * Sends two panorama API requests through the Business base class's asyncRequest, both needing a
 * session: one fetches an upload URL for a device and one posts panorama info. It also holds an
 * OkHttp call set from outside, so cancelAll stops that call along with the base class's requests.
 */
package com.tuya.smart.ipc.localphotovideo.business

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams
import com.tuya.smart.ipc.localphotovideo.bean.UploadUrlGetBean
import okhttp3.Call

class PanoramaUploadBusiness : Business() {
    companion object {
        const val API_PTZ_PANORAMA_URL_GET = "tuya.m.ipc.ptz.panoramic.upload.url.get"
        const val API_PTZ_PANORAMA_INFO_UPLOAD = "tuya.m.ipc.ptz.panoramic.info.upload"
    }

    private var uploadCall: Call? = null

    /**
     * The call stored here is the one cancelAll cancels; null leaves no upload call to cancel.
     */
    fun setUploadCall(call: Call?) {
        uploadCall = call
    }

    fun getPanoramaUploadUrl(devId: String, listener: ResultListener<UploadUrlGetBean>?) {
        val api = ApiParams(API_PTZ_PANORAMA_URL_GET, "1.0").apply {
            setSessionRequire(true)
            putPostData("devId", devId)
        }
        asyncRequest(api as TuyaApiParams, UploadUrlGetBean::class.java, listener)
    }

    fun uploadPanoramaInfo(params: Map<String, Any>, listener: ResultListener<Boolean>?) {
        val api = ApiParams(API_PTZ_PANORAMA_INFO_UPLOAD, "1.0").apply {
            setSessionRequire(true)
            // Each map entry becomes a post field under its own key.
            params.forEach {
                putPostData(it.key, it.value)
            }
        }
        asyncRequest(api as TuyaApiParams, Boolean::class.javaPrimitiveType, listener)
    }

    override fun cancelAll() {
        super.cancelAll()
        uploadCall?.cancel()
    }
}
