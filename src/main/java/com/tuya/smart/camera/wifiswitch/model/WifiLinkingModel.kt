/*
 * Tells a device to join a Wi-Fi network. The password is AES-encrypted with a fresh IV, tId and
 * the device's local key, then sent with the SSID over MQTT. The send outcome is reported as 101
 * or 102, and each later protocol 801 message as 103 with its raw data.
 */
package com.tuya.smart.camera.wifiswitch.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.android.mqtt.MqttMessageBean
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.utils.AES
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.sdk.api.IResultCallback

class WifiLinkingModel(context: Context, safeHandler: SafeHandler, devId: String) :
    BaseCameraModel(context, devId, safeHandler) {

    companion object {
        const val MSG_START_LINKING_SUCCESS = 101
        const val MSG_START_LINKING_FAIL = 102
        const val MSG_GET_LINKING_STATUS_SUCCESS = 103
    }

    fun startLinking(ssid:String,passwd:String,tId:String){
        val aes = AES()
        // The IV is set before encrypting and is read again below for the payload, so both use the
        // same value.
        aes.iv = AES.getGUID()
        val encryptPwd: String =
            aes.encrypt(passwd, tId, mDeviceBean.localKey)
        val parseUpConnectWifi: HashMap<String, Any> = WifiSwitchUtils.parseUpConnectWifi(
            devId,
            ssid,
            encryptPwd,
            tId,
            aes.iv
        )
        // Registered before the send so that an early reply still reaches the listener. The
        // property is built at construction, so it is set before any call can happen.
        WiFiSwitchManager.receiverMqttData(listener)
        WiFiSwitchManager.sendMqttData(devId, parseUpConnectWifi, object : IResultCallback {
            override fun onSuccess() {
                resultSuccess(WifiLinkingModel.MSG_START_LINKING_SUCCESS, null)
            }

            override fun onError(code: String?, error: String?) {
                resultError(WifiLinkingModel.MSG_START_LINKING_FAIL, code, error)
            }
        })
    }

    private val listener =
        object : ITuyaMqttRetainChannelListener {
            override fun onMessageReceived(it: MqttMessageBean) {
                if (it.protocol == 801) {
                    resultSuccess(MSG_GET_LINKING_STATUS_SUCCESS, it.data)
                }
            }
        }

    /**
     * Also removes listeners that other models registered with the shared manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        WiFiSwitchManager.unReceiverMqtt()
    }
}
