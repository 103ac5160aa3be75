/*
 * Stand-in for the device-cloud SDK: the network a device moved to.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

public class SwitchWifiResultBean {
    public String ssid;
    public String hash;
}
