/*
 * Relays a city-list request from Business to IResultCallback, handing the received ArrayList on
 * under the List type with no conversion.
 */
package com.tuya.smart.scene.lib.service.condition

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.condition.LocationCity

/**
 *
 * 获取城市列表中 转换类型
 *
 */
class ConditionServiceGetLocalCityAllListener(private val callback: IResultCallback<List<LocationCity>?>?) : Business.ResultListener<ArrayList<LocationCity>?> {
    override fun onFailure(response: BusinessResponse?, result: ArrayList<LocationCity>?, msg: String?) {
        // The error code and message come from the response, so a null response gives onError two
        // nulls.
        callback?.onError(response?.errorCode, response?.errorMsg)
    }

    override fun onSuccess(response: BusinessResponse?, result: ArrayList<LocationCity>?, msg: String?) {
        callback?.onSuccess(result)
    }
}
