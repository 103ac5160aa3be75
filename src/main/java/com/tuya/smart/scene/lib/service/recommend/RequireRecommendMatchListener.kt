/*
 * Adapts a network ResultListener for a Boolean to an optional IResultCallback, sending each
 * outcome to onSuccess or onError.
 */
package com.tuya.smart.scene.lib.service.recommend

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback

class RequireRecommendMatchListener(private val callback: IResultCallback<Boolean>?) :
    Business.ResultListener<Boolean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // The error code and message come from bizResponse, null if it is null.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    /**
     * bizResult is declared non-null here, unlike in onFailure, so the callback receives a plain
     * Boolean.
     */
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
