/*
 * Adapts a Business result listener to IResultCallback, passing the condition list on success and
 * the response's error code and message on failure.
 */
package com.tuya.smart.scene.lib.service.condition

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.condition.ConditionItemList

class ConditionServiceGetConditionAllListener(private val callback: IResultCallback<ConditionItemList?>?) : Business.ResultListener<ConditionItemList?> {

    override fun onFailure(response: BusinessResponse?, result: ConditionItemList?, msg: String?) {
        // A null response gives onError two nulls, and a null callback drops the result silently.
        callback?.onError(response?.errorCode, response?.errorMsg)
    }

    override fun onSuccess(response: BusinessResponse?, result: ConditionItemList?, msg: String?) {
        callback?.onSuccess(result)
    }

}
