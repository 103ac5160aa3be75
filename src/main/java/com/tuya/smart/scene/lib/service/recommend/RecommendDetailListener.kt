/*
 * Adapts a network ResultListener for a single RecommendScene to an optional IResultCallback,
 * sending each outcome to onSuccess or onError.
 */
package com.tuya.smart.scene.lib.service.recommend

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.RecommendScene

/**
 * When callback is null, both overrides do nothing.
 */
class RecommendDetailListener(private val callback: IResultCallback<RecommendScene>?) :
    Business.ResultListener<RecommendScene> {
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: RecommendScene?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: RecommendScene?, apiName: String?) {
        // The error code and message are read from bizResponse, null if it is null; bizResult is
        // dropped on failure.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }
}
