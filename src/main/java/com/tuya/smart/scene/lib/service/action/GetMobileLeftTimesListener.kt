/*
 * Passes a fetched left-times record to an optional result callback on success, or the response's
 * error code and message on failure.
 */
package com.tuya.smart.scene.lib.service.action

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.action.ServiceLeftTime

class GetMobileLeftTimesListener(private val callback: IResultCallback<ServiceLeftTime?>?) : Business.ResultListener<ServiceLeftTime?> {
    /**
     * If bizResponse is null, onError receives null for both the code and the message.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ServiceLeftTime?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ServiceLeftTime?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
