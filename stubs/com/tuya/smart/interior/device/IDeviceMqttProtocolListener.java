/*
 * Stand-in for the device-cloud SDK: a message of one kind (T) from the cloud's message channel.
 */
package com.tuya.smart.interior.device;

public interface IDeviceMqttProtocolListener<T> {
    void onResult(T result);
}
