/*
 * Wraps the device core kit so that Wi-Fi credentials reach one device through multi-mode
 * activation. startActivator first checks whether the device is reachable over BLE. If it is,
 * activation starts at once. If not, it starts a BLE connection, waits up to TIMEOUT for the
 * device to come online, and activates only after that. Results come back only through the two
 * callbacks, and stopActivator tears down any pending online wait held in deviceOnlineCheck.
 */
package com.tuya.smart.activator.activation.ui.data.respository

import com.tuya.smart.activator.activation.ui.utils.DeviceOnlineCheck
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.android.ble.builder.BleConnectBuilder
import com.tuya.smart.interior.device.bean.CommunicationEnum
import com.tuya.smart.sdk.api.IMultiModeActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.MultiModeActivatorBean

class ActivatorRepository {

    companion object {
        /**
         * Fifteen seconds in milliseconds (15000), used both as the online-wait limit and,
         * converted to Int, as the BLE scan timeout.
         */
        private const val TIMEOUT = 15 * 1000L
    }
    /**
     * Assigned only when a device starts offline, and holds the most recent check; stopActivator
     * destroys whichever one is current.
     */
    private var deviceOnlineCheck: DeviceOnlineCheck? = null


    /**
     * Only the BLE channel counts here, so a device reachable only by other channels is treated as
     * offline and goes through the BLE connect path.
     */
    fun isDeviceOnline(deviceBean: DeviceBean): Boolean {
        return deviceBean.getCommunicationOnline(CommunicationEnum.BLE)
    }

    fun startActivator(deviceBean: DeviceBean?, ssid: String, pwd: String,
                       timeout: Long, successCallback: (DeviceBean) -> Unit, failCallback: (Int, String) -> Unit) {
        if (deviceBean == null) {
            // Code -1 is also used for the offline-timeout failure, so the two cases differ only
            // by message.
            failCallback.invoke(-1, "DeviceBean is Null")
            return
        }
        val isOnline = isDeviceOnline(deviceBean)
        if (isOnline) {
            realStartActivator(deviceBean, ssid, pwd, timeout, successCallback, failCallback)
        } else {
            // Connect over BLE first and wait for the device to come online before activating
            val devId = deviceBean.devId
            connectBleDevice(devId)
            deviceOnlineCheck = DeviceOnlineCheck()
            // On true the same arguments, including the caller's timeout, go on to activation; on
            // false the caller gets -1 and no activation is attempted.
            deviceOnlineCheck?.checkoutOnline(TIMEOUT, deviceBean, object : DeviceOnlineCheck.OnlineCheckCallback{
                override fun onResult(isConnect: Boolean) {
                    if (isConnect) {
                        realStartActivator(deviceBean, ssid, pwd, timeout, successCallback, failCallback)
                    } else {
                        failCallback.invoke(-1, "DeviceBean is offline timeout")
                    }
                }
            })
        }
    }

    private fun connectBleDevice(devId: String) {
        val connectBuilder = BleConnectBuilder()
        connectBuilder.setDevId(devId)
        connectBuilder.scanTimeout = TIMEOUT.toInt()
        val builderList = ArrayList<BleConnectBuilder>()
        builderList.add(connectBuilder)
        TyActivatorDeviceCoreKit.getBleManager().connectBleDevice(builderList)
    }

    /**
     * Builds the request from the device id, the Wi-Fi credentials and the caller's timeout, then
     * maps the listener's success and failure onto the callbacks; the handle argument of onFailure
     * is dropped.
     */
    private fun realStartActivator(deviceBean: DeviceBean, ssid: String, pwd: String,
                          timeout: Long, successCallback: (DeviceBean) -> Unit, failCallback: (Int, String) -> Unit) {
        val multiModeActivatorBean = MultiModeActivatorBean()
        multiModeActivatorBean.devId = deviceBean.devId
        multiModeActivatorBean.ssid = ssid
        multiModeActivatorBean.pwd = pwd
        multiModeActivatorBean.timeout = timeout
        TyActivatorDeviceCoreKit.getActivator().newMultiModeActivator().startWifiEnable(multiModeActivatorBean, object:
            IMultiModeActivatorListener {
            override fun onSuccess(deviceBean: DeviceBean) {
                successCallback.invoke(deviceBean)
            }

            override fun onFailure(code: Int, msg: String, handle: Any?) {
                failCallback.invoke(code, msg)
            }
        })
    }

    /**
     * Cancels any pending online check held in deviceOnlineCheck.
     */
    fun stopActivator(deviceBean: DeviceBean) {
        deviceOnlineCheck?.destroy()
    }
}
