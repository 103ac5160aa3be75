/*
 * Turns a batch delete request's Boolean outcome into callback calls: onSuccess gets the result
 * flag, which may be null, and onError gets the error code and message.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback

class DeleteBatchSceneDataListener(private val callback: IResultCallback<Boolean?>?) : Business.ResultListener<Boolean?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // bizResult is ignored on failure.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
