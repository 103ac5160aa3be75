/*
 * Adapts a network listener typed on ArrayList of ExecuteLogDetail to a callback typed on a
 * read-only List.
 */
package com.tuya.smart.scene.lib.service.log

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.log.ExecuteLogDetail

/**
 * The listener side is typed ArrayList and the callback side List, so the result is handed over
 * without conversion.
 */
class ExecuteLogDetailListener(private val callback: IResultCallback<List<ExecuteLogDetail>>?) :
    Business.ResultListener<ArrayList<ExecuteLogDetail>> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ExecuteLogDetail>?, apiName: String?) {
        // The error code and message are taken from bizResponse and are both null when it is null.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ExecuteLogDetail>?, apiName: String?) {
        // A null callback makes this a no-op.
        callback?.onSuccess(bizResult)
    }
}
