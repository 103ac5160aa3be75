/*
 * Plain holder with getters and setters for a region, a uuid and a device id. Any field not set
 * stays null.
 */
package com.tuya.smart.feedback.base.bean;

/**
 * The inputJson of the submitted-feedback check.
 */
public class SubmitJsonInput {
    private String region;
    private String uuid;
    private String deviceId;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
