/*
 * Stand-in for the device-cloud SDK: a device's classic Bluetooth (audio) side, its address and
 * whether the phone is paired with it.
 */
package com.tuya.smart.android.ble.api;

public class BluetoothBondStateBean {
    public String mac;
    public boolean pair;
    public String bluetoothName;
    /** 2 while connected. */
    public int connectState;
}
