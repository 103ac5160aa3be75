/*
 * Stand-in for the device-cloud SDK: the network a device is on (network 0 Wi-Fi, 1 wired), its
 * name, signal and hash (null when the device's password for it is not known).
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

public class CurrentWifiInfoBean {
    public int network;
    public String ssid;
    public int signal;
    public String hash;
}
