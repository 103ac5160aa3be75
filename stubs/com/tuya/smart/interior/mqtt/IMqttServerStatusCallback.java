/*
 * Stand-in for the device-cloud SDK: hears the MQTT connection come up or fail.
 */
package com.tuya.smart.interior.mqtt;

public interface IMqttServerStatusCallback {
    void onConnectSuccess();

    void onConnectError(String errorCode, String error);
}
