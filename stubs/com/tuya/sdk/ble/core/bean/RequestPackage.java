package com.tuya.sdk.ble.core.bean;

/**
 * Stand-in for the device-cloud SDK's BLE request package (outside code): the bytes of one dp value.
 */
public class RequestPackage {
    private final byte[] data;

    public RequestPackage(int len) {
        this.data = new byte[len];
    }

    public RequestPackage(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return data.length;
    }
}
