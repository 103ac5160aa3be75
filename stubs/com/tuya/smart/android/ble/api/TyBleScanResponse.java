/*
 * Stand-in for the device-cloud SDK: hears each device a Bluetooth LE scan finds.
 */
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean bean);
}
