/*
 * Stand-in for the device-cloud SDK's MQTT push channel from the cloud to the app.
 */
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttChannel {
    void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);
}
