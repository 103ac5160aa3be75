/*
 * Forwards a scene list request's result to an optional callback, with the ArrayList typed as a
 * List, or reports the error code and message on failure.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.NormalScene

class GetSceneAllMemberCacheListener(private val callback: IResultCallback<List<NormalScene>?>?) : Business.ResultListener<ArrayList<NormalScene>> {
    /**
     * A null bizResponse produces a null code and message in onError.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
