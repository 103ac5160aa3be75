/*
 * Forwards the outcome of a network request for a list of service info to an optional result
 * callback, handing over the ArrayList as a List.
 */
package com.tuya.smart.scene.lib.service.action

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.action.ServiceInfo

class GetAddServiceAllListener(private val callback: IResultCallback<List<ServiceInfo>?>?) : Business.ResultListener<ArrayList<ServiceInfo>?> {
    /**
     * bizResult is ignored here; a null bizResponse yields a null code and message.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ServiceInfo>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ServiceInfo>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
