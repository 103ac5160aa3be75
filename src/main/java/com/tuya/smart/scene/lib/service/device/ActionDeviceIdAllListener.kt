/*
 * Passes a raw device-and-group id result from a network listener to a scene callback, without
 * resolving the ids into objects.
 */
package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.device.ActionDeviceGroupId

class ActionDeviceIdAllListener(private val callback: IResultCallback<ActionDeviceGroupId?>?) : Business.ResultListener<ActionDeviceGroupId?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
        // Error fields are read with safe calls, so a missing response still reports an error,
        // with null values.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
        // A null result is forwarded as null.
        callback?.onSuccess(bizResult)
    }
}
