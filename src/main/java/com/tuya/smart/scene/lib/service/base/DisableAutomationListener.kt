/*
 * Relays the Boolean result of a disable request, or its error code and message, to an optional
 * callback; a null callback turns both handlers into no-ops.
 */
package com.tuya.smart.scene.lib.service.base

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback

class DisableAutomationListener(private val callback: IResultCallback<Boolean?>?) : Business.ResultListener<Boolean> {
    /**
     * Any bizResult that comes with the failure is discarded.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
