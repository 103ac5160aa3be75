/*
 * Passes the condition item details returned by a network request straight to a scene callback,
 * and reports failures as an error code and message.
 */
package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.condition.ConditionItemDetail

import java.util.ArrayList

class ConditionDeviceDpAllListener(private val callback: IResultCallback<List<ConditionItemDetail?>?>?) : Business.ResultListener<ArrayList<ConditionItemDetail?>?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail?>?, apiName: String?) {
        // Nothing in the failed result is passed on, only the response's error fields.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail?>?, apiName: String?) {
        // Null or empty lists are forwarded as they are.
        callback?.onSuccess(bizResult)
    }
}
