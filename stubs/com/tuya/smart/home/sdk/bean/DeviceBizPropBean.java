/*
 * Stand-in for the device-cloud SDK: a device's business properties.
 */
package com.tuya.smart.home.sdk.bean;

public class DeviceBizPropBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
