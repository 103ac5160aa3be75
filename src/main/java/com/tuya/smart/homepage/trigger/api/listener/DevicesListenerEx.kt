/*
 * Listener variant that also receives the current HomeBean: onDeviceReadyEx calls the two-argument
 * callback first, then the one-argument one, which stays empty unless overridden.
 */
package com.tuya.smart.homepage.trigger.api.listener

import android.app.Activity
import com.tuya.smart.home.sdk.bean.HomeBean

/**
 * 回传当前home信息。
 */
abstract class DevicesListenerEx : DevicesListener() {
    override fun onDevicesReady(activity: Activity) {}

    fun onDeviceReadyEx(activity: Activity, homeBean: HomeBean) {
        onDevicesReady(activity, homeBean)
        onDevicesReady(activity)
    }

    abstract fun onDevicesReady(activity: Activity, homeBean: HomeBean)
}
