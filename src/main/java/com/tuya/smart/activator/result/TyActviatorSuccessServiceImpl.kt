/*
 * Adapts the success service to this module. Result lists and the result listener are forwarded
 * into the shared DeviceManager object, so they live in process-wide state rather than in this
 * instance. actionStartPage opens BindSuccessActivity with direction and finishLastActivity passed
 * through.
 */
package com.tuya.smart.activator.result

import android.app.Activity
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.result.api.TyActivatorSuccessService
import com.tuya.smart.activator.result.api.interfaces.IResultListener
import com.tuya.smart.activator.result.success.activity.BindSuccessActivity
import com.tuya.smart.sdk.bean.DeviceBean

class TyActviatorSuccessServiceImpl : TyActivatorSuccessService() {
    /**
     * Set the lists of successfully bound and failed devices
     *
     * @param deviceList
     * @param failureList
     */
    override fun setDeviceList(
        deviceList: List<DeviceBean>,
        failureList: List<TyDeviceActiveLimitBean>
    ) {
        // DeviceManager copies both lists and at once notifies any registered device-result
        // listener.
        DeviceManager.setDeviceList(deviceList, failureList)
    }

    override fun actionStartPage(context: Activity, direction: Int, finishLastActivity: Boolean) {
        BindSuccessActivity.actionStart(context, direction, finishLastActivity)
    }

    override fun registerResultListener(listener: IResultListener) {
        DeviceManager.setResultListener(listener)
    }

}
