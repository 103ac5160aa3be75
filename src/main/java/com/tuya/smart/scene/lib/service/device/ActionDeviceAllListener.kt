/*
 * Bridges a network result listener to a scene callback: on success the returned device ids and
 * group ids are resolved into objects and wrapped with the extension data, and on failure the
 * error code and message are passed on.
 */
package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.lib.util.DeviceUtil
import com.tuya.smart.scene.model.device.ActionDeviceGroup
import com.tuya.smart.scene.model.device.ActionDeviceGroupId

class ActionDeviceAllListener(private val callback: IResultCallback<ActionDeviceGroup?>?) : Business.ResultListener<ActionDeviceGroupId?> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
        // If the response is null, the callback gets null for both code and message, and the
        // partial result is ignored.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
        // Ids are resolved one by one through DeviceUtil in list order, and a null id list stays
        // null rather than becoming empty.
        callback?.onSuccess(ActionDeviceGroup(bizResult?.deviceIds?.map { DeviceUtil.getDevice(it) }, bizResult?.groupIds?.map { DeviceUtil.getGroupDevice(it) }, bizResult?.exts))
    }
}
