package com.tuya.sdk.bluetooth;

/**
 * One parsed beacon advertisement: device type, mac, serial number and, once decrypted, dp data.
 */
public class BeaconData {
    private int devType;
    private byte[] rawData;
    private String mac;
    private long sn;
    private int version;
    private byte[] dpData;

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getSn() {
        return sn;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte[] getDpData() {
        return dpData;
    }

    public void setDpData(byte[] dpData) {
        this.dpData = dpData;
    }
}
