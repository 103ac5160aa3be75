/*
 * Forwards the outcome of a delete request to an optional callback, either the Boolean result or
 * the response's error code and message.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback

class DeleteSceneWithHomeIdListener(private val callback: IResultCallback<Boolean?>?) : Business.ResultListener<Boolean> {
    /**
     * With a null bizResponse, both error arguments passed on are null.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
