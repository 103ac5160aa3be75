/*
 * Reports the result of a left-times query to an optional callback: the record on success, the
 * response's error code and message on failure.
 */
package com.tuya.smart.scene.lib.service.action

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.action.ServiceLeftTime

class GetSmsLeftTimesListener(private val callback: IResultCallback<ServiceLeftTime?>?) : Business.ResultListener<ServiceLeftTime?> {
    /**
     * A null callback makes both handlers no-ops, since every call goes through a safe call.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ServiceLeftTime?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ServiceLeftTime?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
