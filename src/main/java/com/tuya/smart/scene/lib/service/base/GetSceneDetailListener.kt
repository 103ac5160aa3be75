/*
 * Relays a single scene detail result, which may be null, to an optional callback, or the error
 * code and message taken from bizResponse on failure.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.NormalScene

class GetSceneDetailListener(private val callback: IResultCallback<NormalScene?>?) : Business.ResultListener<NormalScene?> {
    /**
     * bizResult is dropped on this path.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
