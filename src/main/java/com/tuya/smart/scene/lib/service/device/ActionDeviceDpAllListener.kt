/*
 * Relays the result of a request for action data-point lists to a scene callback, forwarding the
 * success list without conversion and the failure as an error code and message.
 */
package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.device.ActionDeviceDataPointList

import java.util.ArrayList

class ActionDeviceDpAllListener(private val callback: IResultCallback<List<ActionDeviceDataPointList?>?>?) : Business.ResultListener<ArrayList<ActionDeviceDataPointList?>?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList?>?, apiName: String?) {
        // A null response gives the callback a null code and null message.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList?>?, apiName: String?) {
        // The ArrayList is passed on as a List, so a null or empty result reaches the callback
        // unchanged.
        callback?.onSuccess(bizResult)
    }
}
