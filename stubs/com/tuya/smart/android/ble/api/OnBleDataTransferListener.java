/*
 * Stand-in for the device-cloud SDK's listener of the raw data a BLE device sends through its
 * transfer channel.
 */
package com.tuya.smart.android.ble.api;

public interface OnBleDataTransferListener {
    void onReceive(byte[] data);
}
