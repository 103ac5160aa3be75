package com.tuya.smart.android.hardware.bean;

/**
 * Stand-in for the device-cloud SDK's local gateway info (outside code): where a device answers on
 * the local network.
 */
public class HgwBean implements java.io.Serializable {
    public String gwId;
    public String ip;
    public String version;
    public String productKey;

    public HgwBean() {
    }

    public HgwBean(String gwId, String ip, String version) {
        this.gwId = gwId;
        this.ip = ip;
        this.version = version;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
