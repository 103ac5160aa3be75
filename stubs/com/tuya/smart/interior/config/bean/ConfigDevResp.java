/*
 * Stand-in for the device-cloud SDK: the devices paired with a token, and those the cloud refused.
 */
package com.tuya.smart.interior.config.bean;

import java.util.ArrayList;
import java.util.List;

public class ConfigDevResp {
    public List<DevResp> successDevices = new ArrayList<>();
    public List<ErrorDevResp> errorDevices = new ArrayList<>();

    public List<DevResp> getSuccessDevices() {
        return successDevices;
    }

    public void setSuccessDevices(List<DevResp> successDevices) {
        this.successDevices = successDevices;
    }

    public List<ErrorDevResp> getErrorDevices() {
        return errorDevices;
    }

    public void setErrorDevices(List<ErrorDevResp> errorDevices) {
        this.errorDevices = errorDevices;
    }

    /** A paired device. */
    public static class DevResp {
        public String id;
        public String gwId;
        public String name;
        public String iconUrl;
        public String uuid;
        public boolean isOnline;
    }

    /** A refused device and why. */
    public static class ErrorDevResp {
        public String id;
        public String name;
        public String iconUrl;
        public String uuid;
        public String errorCode;
        public String errorMsg;
    }
}
