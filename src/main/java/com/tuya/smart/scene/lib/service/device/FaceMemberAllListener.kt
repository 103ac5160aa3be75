/*
 * Forwards the face device members returned by a network request to a scene callback, and reports
 * failures through the callback's error path.
 */
package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.device.FaceDeviceMember

import java.util.ArrayList

class FaceMemberAllListener(private val callback: IResultCallback<List<FaceDeviceMember?>?>?) : Business.ResultListener<ArrayList<FaceDeviceMember?>?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<FaceDeviceMember?>?, apiName: String?) {
        // A null response produces a null code and null message.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<FaceDeviceMember?>?, apiName: String?) {
        // Members pass through without conversion, so a null or empty list reaches the callback as
        // is.
        callback?.onSuccess(bizResult)
    }
}
