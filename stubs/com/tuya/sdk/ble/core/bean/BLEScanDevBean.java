package com.tuya.sdk.ble.core.bean;

/**
 * Stand-in for the device-cloud SDK's scanned BLE device (outside code).
 */
public class BLEScanDevBean {
    public String name;
    public String address;
    public int rssi;
    public String scanRecord;
    public boolean isEncrypt;
    public boolean isShare;
    public int flag;
    public long scanPeriod;
    public String uuid;
    public String productId;
    public String configName;
    public String deviceName;
    public boolean isBind;
    public boolean isSupportV2;
    public int connectTimeout;
    public int retryInterval;

    public BLEScanDevBean(String name, String address, int rssi, String scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public void setBLEDevBeanInfo(boolean isEncrypt, boolean isShare, int flag, long scanPeriod,
                                  String uuid, String productId, String configName, String deviceName,
                                  boolean isBind, boolean isSupportV2, int connectTimeout, int retryInterval) {
        this.isEncrypt = isEncrypt;
        this.isShare = isShare;
        this.flag = flag;
        this.scanPeriod = scanPeriod;
        this.uuid = uuid;
        this.productId = productId;
        this.configName = configName;
        this.deviceName = deviceName;
        this.isBind = isBind;
        this.isSupportV2 = isSupportV2;
        this.connectTimeout = connectTimeout;
        this.retryInterval = retryInterval;
    }
}
