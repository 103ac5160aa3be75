/*
 * Sends device MQTT messages through the home proxy's channel under protocol 801. It keeps one
 * shared set of retain-channel listeners, so each listener is registered once and all of them can
 * be removed together.
 */
package com.tuya.smart.camera.wifiswitch.manager

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.sdk.api.IResultCallback

object WiFiSwitchManager {



    private val listeners = HashSet<ITuyaMqttRetainChannelListener>()

    const val RROTOCOL_ID = 801
    fun sendMqttData(mDevId:String,param: HashMap<String, Any>,callback: IResultCallback){
        TuyaIPCSdk.getHomeProxy().mqttChannelInstance.sendDeviceMqttMessage(mDevId, param, RROTOCOL_ID, callback)
    }

    fun receiverMqttData(listener: ITuyaMqttRetainChannelListener){
        // add returns false for a listener already in the set, so it is not registered with the
        // channel twice.
        if (listeners.add(listener)){
            TuyaIPCSdk.getHomeProxy().mqttChannelInstance.registerMqttRetainChannelListener(listener)
        }
    }
    fun unReceiverMqtt(){
        listeners.forEach {
            TuyaIPCSdk.getHomeProxy().mqttChannelInstance.unRegisterMqttRetainChannelListener(it)
        }
        listeners.clear()
    }
}
