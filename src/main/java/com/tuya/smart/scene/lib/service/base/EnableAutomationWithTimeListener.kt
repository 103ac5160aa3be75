/*
 * Routes the Boolean outcome of an enable request to an optional callback, passing errors on as
 * the response's error code and message.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback

class EnableAutomationWithTimeListener(private val callback: IResultCallback<Boolean?>?) : Business.ResultListener<Boolean> {
    /**
     * Both values are null when bizResponse is null; bizResult is not used.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
