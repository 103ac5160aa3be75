/*
 * Passes the scene returned by a save request to an optional callback on success, or the error
 * code and message from bizResponse on failure.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.NormalScene

class SaveSceneListener(private val callback: IResultCallback<NormalScene?>?) : Business.ResultListener<NormalScene?> {
    /**
     * With no callback set, the failure is dropped without any report.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: NormalScene?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }

}
