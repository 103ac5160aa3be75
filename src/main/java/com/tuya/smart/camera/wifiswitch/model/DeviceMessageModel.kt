/*
 * Asks a device for its Wi-Fi info over MQTT and reports results through the base model. The send
 * outcome is reported as 101 or 102, and each parsed reply as 100. Replies come through a listener
 * that is registered with the shared manager before the request is sent.
 */
package com.tuya.smart.camera.wifiswitch.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.android.mqtt.MqttMessageBean
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.sdk.api.IResultCallback

class DeviceMessageModel(context: Context, safeHandler: SafeHandler, devId: String) :
    BaseCameraModel(context, devId, safeHandler) {

    companion object{
        const val MSG_GET_VALUE_SUCCESS = 100
        const val MSG_SEND_WIFI_INFO_SUCCESS = 101
        const val MSG_SEND_WIFI_INFO_FAIL = 102
    }

    /**
     * Fires for any protocol 801 message on the channel, not only replies to this model's tId, and
     * parses the data before reporting it.
     */
    private val wifiValueListener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(it: MqttMessageBean) {
            if (it.protocol == 801) {
                resultSuccess(MSG_GET_VALUE_SUCCESS, WifiSwitchUtils.parseLoadWifiInfo(it.data))
            }
        }
    }


    fun getWifiValue(tId:String){
        val parseUpWifiInfo = WifiSwitchUtils.parseUpWifiInfo(
            devId,
            tId
        )
        // Registered before sending so a fast reply is not missed. The same listener is reused on
        // each call, so the set holds it only once.
        WiFiSwitchManager.receiverMqttData(wifiValueListener)
        WiFiSwitchManager.sendMqttData(devId, parseUpWifiInfo, object : IResultCallback {
                override fun onSuccess() {
                    resultSuccess(MSG_SEND_WIFI_INFO_SUCCESS,null)
                }

                override fun onError(code: String?, error: String?) {
                    resultError(MSG_SEND_WIFI_INFO_FAIL,code,error)
                }
            })
    }

    /**
     * Clears the manager's whole listener set, including listeners added by other models.
     */
    fun unReceiverMqtt(){
        WiFiSwitchManager.unReceiverMqtt()
    }
}
