/*
 * Stand-in for the device-cloud SDK: data that a Bluetooth LE device sends back.
 */
package com.tuya.smart.android.ble.api;

public interface OnBleToDeviceListener {
    void onReceive(String deviceId, DeviceDataBean requestParams);
}
