/*
 * Holds one accessory's three values, with a plain getter and setter for each and no checks.
 * Strings left unset read null, and an unset bizType reads 0.
 */
package com.tuya.smart.panel.base.accessory.bean;

/**
 * An accessory fitted to a device, as the cloud lists it: its own device id when it is a device,
 * else its key, and the kind of accessory (bizType) the cloud deletes it by.
 */
public class AccessoryBean {
    private String devId;
    private String key;
    private int bizType;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
