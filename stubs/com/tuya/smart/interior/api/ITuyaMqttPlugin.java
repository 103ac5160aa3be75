/*
 * Stand-in for the device-cloud SDK: the MQTT plugin (PluginManager.service).
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.mqtt.IMqttServer;

public interface ITuyaMqttPlugin {
    IMqttServer getMqttServerInstance();
}
