/*
 * Same bridge for a location looked up by coordinates: success forwards the LocationCity as is,
 * and failure forwards the response's error code and message.
 */
package com.tuya.smart.scene.lib.service.condition

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.condition.LocationCity

class ConditionServiceGetLocalByCoordinateListener(private val callback: IResultCallback<LocationCity?>?) : Business.ResultListener<LocationCity?> {

    override fun onFailure(response: BusinessResponse?, result: LocationCity?, msg: String?) {
        callback?.onError(response?.errorCode, response?.errorMsg)
    }

    override fun onSuccess(response: BusinessResponse?, result: LocationCity?, msg: String?) {
        // A null result is passed through to onSuccess unchanged rather than treated as an error.
        callback?.onSuccess(result)
    }
}
