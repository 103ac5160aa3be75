/*
 * Requests a device's Wi-Fi list over MQTT. getWifiList registers a listener with the shared
 * manager, then sends a request built from devId and tId. The send outcome is reported as 102 or
 * 103, and each protocol 801 message then arrives as 101 with its raw, unparsed data.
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

class WifiSwitchModel(context: Context, safeHandler: SafeHandler, devId: String) :
    BaseCameraModel(context, devId, safeHandler) {

    companion object {
        const val MSG_GET_LIST_SUCCESS = 101
        const val MSG_GET_LIST_SEND_SUCCESS = 102
        const val MSG_GET_LIST_SEND_FAIL = 103
    }


    fun getWifiList(tId: String) {
        // Comes first so an early reply is not lost. Repeated calls add nothing, since the
        // listener object is always the same one.
        WiFiSwitchManager.receiverMqttData(listener)
        WiFiSwitchManager.sendMqttData(
            devId,
            WifiSwitchUtils.parseUpGetListJson(devId, tId),
            object : IResultCallback {
                override fun onSuccess() {
                    resultSuccess(WifiSwitchModel.MSG_GET_LIST_SEND_SUCCESS,null)
                }

                override fun onError(code: String?, error: String?) {
                    resultError(WifiSwitchModel.MSG_GET_LIST_SEND_FAIL, code, error)
                }
            })
    }

    private val listener =
        object : ITuyaMqttRetainChannelListener {
            // Any 801 message is reported here as a list result, whichever model sent the request.
            override fun onMessageReceived(it: MqttMessageBean) {
                if (it.protocol == 801) {
                    resultSuccess(MSG_GET_LIST_SUCCESS, it.data)
                }
            }
        }

    /**
     * Unregisters every listener held by WiFiSwitchManager, so none outlives the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        WiFiSwitchManager.unReceiverMqtt()
    }
}
