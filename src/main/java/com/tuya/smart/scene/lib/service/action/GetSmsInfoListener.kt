/*
 * Bridges a network call for SMS service info to an optional callback, handing over the parsed
 * result as is, which may be null.
 */
package com.tuya.smart.scene.lib.service.action

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.action.SMSServiceInfo

class GetSmsInfoListener(private val callback: IResultCallback<SMSServiceInfo?>?) : Business.ResultListener<SMSServiceInfo?> {
    /**
     * The failure payload bizResult is not forwarded; only the error code and message from
     * bizResponse are.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: SMSServiceInfo?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: SMSServiceInfo?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
