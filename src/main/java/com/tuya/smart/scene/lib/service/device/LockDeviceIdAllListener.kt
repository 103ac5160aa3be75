/*
 * Passes the lock device ids returned by a network request to a scene callback, as unresolved
 * strings.
 */
package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback

import java.util.ArrayList

class LockDeviceIdAllListener(private val callback: IResultCallback<List<String?>?>?) : Business.ResultListener<ArrayList<String?>?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String?>?, apiName: String?) {
        // If the response is null, the error reaches the callback with a null code and message.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String?>?, apiName: String?) {
        // Forwarded as is, null entries included.
        callback?.onSuccess(bizResult)
    }
}
