/*
 * Relays the standard scene info list from a network response to a scene callback, and turns a
 * failure into an error code and message.
 */
package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.device.StandardSceneInfo

import java.util.ArrayList

class StandardInfoListener(private val callback: IResultCallback<List<StandardSceneInfo?>?>?) : Business.ResultListener<ArrayList<StandardSceneInfo?>?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo?>?, apiName: String?) {
        // The failure payload is ignored, and only the response's error fields are passed on.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo?>?, apiName: String?) {
        // The list is passed without conversion, and a null result stays null.
        callback?.onSuccess(bizResult)
    }
}
