/*
 * Adapts a network ResultListener for a Boolean to an optional IResultCallback, sending each
 * outcome to onSuccess or onError.
 */
package com.tuya.smart.scene.lib.service.recommend

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback

class HandleRecommendListener(private val callback: IResultCallback<Boolean>?) :
    Business.ResultListener<Boolean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // The error code and message are read from bizResponse, null if it is null; bizResult is
        // dropped.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // The nullable Boolean is passed on as received.
        callback?.onSuccess(bizResult)
    }
}
