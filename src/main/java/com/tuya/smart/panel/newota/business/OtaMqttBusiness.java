/*
 * Asks a device over MQTT to start a dynamic-mesh OTA for one sub-device. It builds a two-key
 * request map with the request type and the sub-device cid, and sends it through the device
 * plugin's MQTT channel. The outcome reaches the caller's callback.
 */
package com.tuya.smart.panel.newota.business;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;

public class OtaMqttBusiness {

    /**
     * Passed as the third argument of sendDeviceMqttMessage for every request this class sends.
     */
    private final static int MQTT_CHANNEL_DYNAMIC_MESH_SUBDEV_OTA = 22;

    public void sendElectionOtaMqttToDevice(String devId, String cid, IResultCallback resultCallback) {
        ITuyaMqttChannel mqttChannelInstance = PluginManager
                .service(ITuyaDevicePlugin.class)
                .getMqttChannelInstance();
        HashMap<String, Object> dps = new HashMap<>();
        dps.put("reqType", "dynMeshSubdevOta");
        dps.put("cid", cid);
        mqttChannelInstance.sendDeviceMqttMessage(devId, dps, MQTT_CHANNEL_DYNAMIC_MESH_SUBDEV_OTA, resultCallback);
    }
}
