/*
 * Bridges a Business request for a location looked up by city ID to IResultCallback, handing back
 * the parsed LocationCity or the response's error code and message.
 */
package com.tuya.smart.scene.lib.service.condition

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.condition.LocationCity

/**
 *
 * 根据cityId获取位置 数据转化返回
 *
 */
class ConditionServiceGetLocalByCityIdListener(private val callback: IResultCallback<LocationCity?>?) : Business.ResultListener<LocationCity?> {

    override fun onFailure(response: BusinessResponse?, result: LocationCity?, msg: String?) {
        // The msg argument is ignored, and a null response yields a null code and message.
        callback?.onError(response?.errorCode, response?.errorMsg)
    }

    override fun onSuccess(response: BusinessResponse?, result: LocationCity?, msg: String?) {
        callback?.onSuccess(result)
    }
}
