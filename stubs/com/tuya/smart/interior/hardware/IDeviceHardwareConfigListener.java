package com.tuya.smart.interior.hardware;

/**
 * Stand-in for the device-cloud SDK's local configuration listener (outside code).
 */
public interface IDeviceHardwareConfigListener {
    void onDevConfigResult(String result);
}
