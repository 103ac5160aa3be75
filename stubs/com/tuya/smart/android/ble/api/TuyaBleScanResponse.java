/*
 * Stand-in for the device-cloud SDK: hears a Bluetooth LE scan start, stop, and each device found.
 */
package com.tuya.smart.android.ble.api;

public interface TuyaBleScanResponse extends TyBleScanResponse {
    void onScanStart();

    void onScanStop(String stopCode);
}
