/*
 * Delivers a list of scenes from a network request to an optional callback as a List, which may be
 * null, or the response's error code and message on failure.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.NormalScene

class GetSimpleSceneAllListener(private val callback: IResultCallback<List<NormalScene>?>?) : Business.ResultListener<ArrayList<NormalScene>?> {
    /**
     * Only bizResponse's error fields reach the caller; apiName and bizResult are not used.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
