/*
 * Stand-in for the device-cloud SDK: how to connect to one Bluetooth LE device.
 */
package com.tuya.smart.android.ble.builder;

public class BleConnectBuilder {
    private String devId;
    private boolean directConnect;
    private int scanTimeout;

    public String getDevId() {
        return devId;
    }

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public BleConnectBuilder setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }
}
