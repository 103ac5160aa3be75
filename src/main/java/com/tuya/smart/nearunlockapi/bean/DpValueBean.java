/*
 * Plain holder pairing a data point id with its encoded value, both strings, with no validation.
 */
package com.tuya.smart.nearunlockapi.bean;

/**
 * Issued value of one data point, as the cloud returns it (the value Base64 encoded).
 */
public class DpValueBean {
    private String dpId;
    private String dpValue;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpValue() {
        return dpValue;
    }

    public void setDpValue(String dpValue) {
        this.dpValue = dpValue;
    }
}
