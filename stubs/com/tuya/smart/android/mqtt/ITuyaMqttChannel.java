/*
 * Stand-in for the device-cloud SDK's MQTT push channel from the cloud to the app.
 */
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttChannel {
    void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener);

    /** Sends a message under protocol number protocol to the device through the cloud. */
    void sendDeviceMqttMessage(String devId, java.util.Map<String, Object> data, int protocol,
                               com.tuya.smart.sdk.api.IResultCallback callback);

    /** Subscribes the app to a topic of the cloud's push channel. */
    void subscribeServer(String topic, com.tuya.smart.sdk.api.IResultCallback callback);

    /** Ends a subscription; a topic not subscribed is an error. */
    void unSubscribeServer(String topic, com.tuya.smart.sdk.api.IResultCallback callback);
}
