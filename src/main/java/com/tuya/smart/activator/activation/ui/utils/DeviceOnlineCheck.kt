/*
 * Holds one pending check at a time. checkoutOnline stores the callback, arms a main-thread
 * timeout and registers a device listener. Whichever of the two fires first ends the wait through
 * onResult. That call clears everything before answering, so the other finds callback null and
 * stays silent.
 */
package com.tuya.smart.activator.activation.ui.utils

import android.os.Handler
import android.os.Looper
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.interior.device.bean.CommunicationEnum
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * One-shot wait for a device to come online over BLE: answers at once when it already is,
 * otherwise on its first online report, or false at the timeout.
 */
class DeviceOnlineCheck {

    interface OnlineCheckCallback {
        fun onResult(isConnect: Boolean)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var device: ITuyaDevice? = null
    private var callback: OnlineCheckCallback? = null

    fun checkoutOnline(timeout: Long, deviceBean: DeviceBean, callback: OnlineCheckCallback) {
        // This early answer comes synchronously on the caller's thread and leaves no state behind,
        // so no destroy is needed on this path.
        if (deviceBean.getCommunicationOnline(CommunicationEnum.BLE)) {
            callback.onResult(true)
            return
        }
        this.callback = callback
        handler.postDelayed({ onResult(false) }, timeout)
        device = TuyaHomeSdk.newDeviceInstance(deviceBean.devId)
        device?.registerDevListener(object : IDevListener {
            override fun onDpUpdate(devId: String?, dpStr: String?) {}
            override fun onRemoved(devId: String?) {}
            override fun onStatusChanged(devId: String?, online: Boolean) {
                // Offline reports are ignored; only the timeout can then end the wait.
                if (online) {
                    onResult(true)
                }
            }
            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}
            override fun onDevInfoUpdate(devId: String?) {}
        })
    }

    private fun onResult(isConnect: Boolean) {
        // The callback is read before destroy nulls it and is answered last. A caller that starts
        // a new check inside onResult is therefore not wiped out by this cleanup.
        val cb = callback
        destroy()
        cb?.onResult(isConnect)
    }

    /** Drops the wait: no answer comes after this. */
    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        device?.unRegisterDevListener()
        device = null
        callback = null
    }
}
