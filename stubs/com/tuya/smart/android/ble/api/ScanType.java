/*
 * Stand-in for the device-cloud SDK's BLE scan: the kinds of device a scan looks for.
 */
package com.tuya.smart.android.ble.api;

public enum ScanType {
    NORMAL, SINGLE, SINGLE_QR, MESH, SIG_MESH, TY_BEACON, BLUETOOTH, LIGHTNING, SUB, EZ, GW_ROUTER, FREE_PWD, LOCAL_GATEWAY
}
