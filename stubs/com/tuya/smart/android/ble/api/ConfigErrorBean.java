/*
 * Stand-in for the device-cloud SDK: why the cloud refused to bind a device, and the device.
 */
package com.tuya.smart.android.ble.api;

public class ConfigErrorBean {
    public String errorCode;
    public String errorMsg;
    public String iconUrl;
    public String devId;
    public String name;
}
