/*
 * Stand-in for the device-cloud SDK's listener of every message the cloud pushes over MQTT.
 */
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean messageBean);
}
