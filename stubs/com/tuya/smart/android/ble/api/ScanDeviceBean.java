/*
 * Stand-in for the device-cloud SDK: a device a Bluetooth LE scan heard.
 */
package com.tuya.smart.android.ble.api;

public class ScanDeviceBean {
    private String id;
    private String uuid;
    private String address;
    private String mac;
    private String productId;
    private String name;
    private int deviceType;
    private int flag;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /** The device's raw scan data (JSON), for mesh devices. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ScanDeviceBean{uuid='" + uuid + "', productId='" + productId + "', deviceType=" + deviceType + "}";
    }
}
