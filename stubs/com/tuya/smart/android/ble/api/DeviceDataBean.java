/*
 * Stand-in for the device-cloud SDK: one message from a Bluetooth LE device.
 */
package com.tuya.smart.android.ble.api;

public class DeviceDataBean {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
