/*
 * Stand-in for the device-cloud SDK: IoT data a BLE device sent.
 */
package com.tuya.smart.android.ble.api;

public interface OnBleIoTChannelListener {
    void onReceive(String devId, DevIotDataBean data);
}
