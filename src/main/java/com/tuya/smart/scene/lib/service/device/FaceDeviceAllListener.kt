/*
 * Maps the face device ids returned by a network request to device objects for a scene callback,
 * and turns failures into an error code and message.
 */
package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.lib.util.DeviceUtil
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.ArrayList

class FaceDeviceAllListener(private val callback: IResultCallback<List<DeviceBean?>?>?) : Business.ResultListener<ArrayList<String>?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
        // Any result data that arrives with a failure is ignored.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
        // DeviceUtil resolves each id in order; a null id list becomes a null callback value, not
        // an empty list.
        callback?.onSuccess(bizResult?.map { DeviceUtil.getDevice(it) })
    }
}
