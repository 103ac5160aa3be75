/*
 * Adapts a network ResultListener for an ArrayList of RecommendPlainScene to an optional
 * IResultCallback of the same type.
 */
package com.tuya.smart.scene.lib.service.recommend

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.recommend.RecommendPlainScene

/**
 * Both sides are typed ArrayList, so the result keeps its concrete list type.
 */
class RecommendSceneWithDeviceIdsListener(private val callback: IResultCallback<ArrayList<RecommendPlainScene>>?) :
    Business.ResultListener<ArrayList<RecommendPlainScene>> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<RecommendPlainScene>?, apiName: String?) {
        // The error code and message come from bizResponse and are both null when it is null;
        // bizResult is ignored.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<RecommendPlainScene>?, apiName: String?) {
        // A null list reaches the callback as null.
        callback?.onSuccess(bizResult)
    }
}
