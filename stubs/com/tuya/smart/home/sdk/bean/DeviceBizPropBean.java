/*
 * Stand-in for the device-cloud SDK: a device's business properties.
 */
package com.tuya.smart.home.sdk.bean;

public class DeviceBizPropBean {
    private String devId;
    private String bluetoothCapability;

    private int otaUpgradeStatus;

    /** The firmware upgrade state (ITuyaDeviceUpgradeStatusCallback.UpgradeStatusEnum's type). */
    public int getOtaUpgradeStatus() {
        return otaUpgradeStatus;
    }

    public void setOtaUpgradeStatus(int otaUpgradeStatus) {
        this.otaUpgradeStatus = otaUpgradeStatus;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /** The device's Bluetooth capability flags, a decimal number (see TuyaBleUtil). */
    public String getBluetoothCapability() {
        return bluetoothCapability;
    }

    public void setBluetoothCapability(String bluetoothCapability) {
        this.bluetoothCapability = bluetoothCapability;
    }
}
