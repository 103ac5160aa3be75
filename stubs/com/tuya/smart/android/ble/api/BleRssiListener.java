/*
 * Stand-in for the device-cloud SDK: the answer to reading a BLE device's signal strength.
 */
package com.tuya.smart.android.ble.api;

public interface BleRssiListener {
    void onResult(boolean isSuccess, int rssi);
}
