/*
 * Relays a network request's voice service info, or its error code and message, to an optional
 * callback that may itself be null.
 */
package com.tuya.smart.scene.lib.service.action

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.action.VoiceServiceInfo

class GetMobileInfoListener(private val callback: IResultCallback<VoiceServiceInfo?>?) : Business.ResultListener<VoiceServiceInfo> {
    /**
     * Only the response's error fields reach the caller; any bizResult sent with the failure is
     * dropped.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: VoiceServiceInfo?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: VoiceServiceInfo?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
