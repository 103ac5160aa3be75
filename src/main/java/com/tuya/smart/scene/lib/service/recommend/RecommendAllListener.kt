/*
 * Adapts a network listener typed on ArrayList of RecommendScene to an optional callback typed on
 * List.
 */
package com.tuya.smart.scene.lib.service.recommend

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.RecommendScene

/**
 * Because an ArrayList is a List, the parsed result is handed over directly.
 */
class RecommendAllListener(private val callback: IResultCallback<List<RecommendScene>>?) :
    Business.ResultListener<ArrayList<RecommendScene>> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<RecommendScene>?, apiName: String?) {
        // The error code and message come from bizResponse and are both null when it is null;
        // bizResult is not forwarded.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<RecommendScene>?, apiName: String?) {
        // A null list reaches the callback as null.
        callback?.onSuccess(bizResult)
    }
}
