/*
 * Stand-in for the device-cloud SDK: a mesh device a Bluetooth scan heard (its scan data).
 */
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
    private String macAdress;
    private String productId;
    private byte[] scanRecord;
    private android.bluetooth.BluetoothDevice device;
    private int meshAddress;
    private String meshName;
    private int type;
    private int rssi;
    private String version;
    private byte[] sessionKey;
    private int status;
    private String vendorId;

    public byte[] getScanRecord() { return scanRecord; }
    public void setScanRecord(byte[] scanRecord) { this.scanRecord = scanRecord; }
    public android.bluetooth.BluetoothDevice getDevice() { return device; }
    public void setDevice(android.bluetooth.BluetoothDevice device) { this.device = device; }
    public int getMeshAddress() { return meshAddress; }
    public void setMeshAddress(int meshAddress) { this.meshAddress = meshAddress; }
    public String getMeshName() { return meshName; }
    public void setMeshName(String meshName) { this.meshName = meshName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public byte[] getSessionKey() { return sessionKey; }
    public void setSessionKey(byte[] sessionKey) { this.sessionKey = sessionKey; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getVendorId() { return vendorId; }
    public void setVendorId(String vendorId) { this.vendorId = vendorId; }

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
