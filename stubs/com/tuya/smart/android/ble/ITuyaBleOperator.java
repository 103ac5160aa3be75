/*
 * Stand-in for the device-cloud SDK's Bluetooth LE scanner and bonding. This machine has no
 * Bluetooth radio: a scan hears nothing and stops at its timeout; bonding fails.
 */
package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBleOperator {
    void startLeScan(LeScanSetting setting, TyBleScanResponse response);

    void stopLeScan();

    void createBond(String mac, IResultCallback callback);

    void removeBond(String mac, IResultCallback callback);

    /** Starts the phone's own BLE scan that delivers matches to the pending intent (Android 8+). */
    @android.annotation.SuppressLint("MissingPermission")
    default void startScan(java.util.List<android.bluetooth.le.ScanFilter> filters, android.bluetooth.le.ScanSettings settings, android.app.PendingIntent callbackIntent) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null && android.os.Build.VERSION.SDK_INT >= 26) {
            adapter.getBluetoothLeScanner().startScan(filters, settings, callbackIntent);
        }
    }

    /** Stops the scan that delivers to the pending intent. */
    @android.annotation.SuppressLint("MissingPermission")
    default void stopScan(android.app.PendingIntent callbackIntent) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null && android.os.Build.VERSION.SDK_INT >= 26) {
            adapter.getBluetoothLeScanner().stopScan(callbackIntent);
        }
    }
}
