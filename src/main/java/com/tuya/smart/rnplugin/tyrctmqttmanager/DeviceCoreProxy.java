/*
 * Looks up the ITuyaDevicePlugin service through PluginManager on each call and returns its MQTT
 * channel.
 */
package com.tuya.smart.rnplugin.tyrctmqttmanager;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;

class DeviceCoreProxy {

    public static ITuyaMqttChannel getMqttChannelInstance() {
        return PluginManager.service(ITuyaDevicePlugin.class).getMqttChannelInstance();
    }

}
