/*
 * Hands the scene returned by a modify request, possibly null, to an optional callback, or on
 * failure the response's error code and message.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.NormalScene

class ModifySceneListener(private val callback: IResultCallback<NormalScene?>?) : Business.ResultListener<NormalScene?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    /**
     * bizResult goes to onSuccess unchanged, so the callback has to handle a null scene.
     */
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }

}
