/*
 * Passes a fetched CountLimit, possibly null, to an optional callback on success, and the
 * response's error code and message on failure.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.ext.CountLimit

class GetCountLimitListener(private val callback: IResultCallback<CountLimit?>?) : Business.ResultListener<CountLimit?> {
    /**
     * The failure path ignores bizResult and apiName; nothing is forwarded if callback is null.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: CountLimit?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: CountLimit?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }

}
