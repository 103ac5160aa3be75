/*
 * Stand-in for the device-cloud SDK: the app's MQTT link to the cloud.
 */
package com.tuya.smart.interior.mqtt;

public interface IMqttServer {
    boolean isRealConnect();

    void rawConnect();

    void registerMqttCallback(IMqttServerStatusCallback callback);

    void unRegisterMqttCallback(IMqttServerStatusCallback callback);
}
