/*
 * Forwards the data-point lists returned for group devices to a scene callback, and turns a failed
 * request into an error code and message.
 */
package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.device.ActionDeviceDataPointList

import java.util.ArrayList

class ActionGroupDeviceDpAllListener(private val callback: IResultCallback<List<ActionDeviceDataPointList?>?>?) : Business.ResultListener<ArrayList<ActionDeviceDataPointList?>?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList?>?, apiName: String?) {
        // The failure payload is dropped, and only the response's code and message reach the
        // callback.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList?>?, apiName: String?) {
        // The list is handed on without copying or filtering, so null entries stay in it.
        callback?.onSuccess(bizResult)
    }
}
