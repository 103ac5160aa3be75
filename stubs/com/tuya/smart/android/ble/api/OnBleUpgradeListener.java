/*
 * Stand-in for the device-cloud SDK (outside code): the course of a BLE firmware upgrade.
 */
package com.tuya.smart.android.ble.api;

public interface OnBleUpgradeListener {
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String code, String msg);
}
