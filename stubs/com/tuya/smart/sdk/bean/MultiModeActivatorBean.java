/*
 * Stand-in for the device-cloud SDK: what a Bluetooth + Wi-Fi (multi-mode) pairing needs.
 */
package com.tuya.smart.sdk.bean;

public class MultiModeActivatorBean {
    public String devId;
    public String uuid;
    public String address;
    public String mac;
    public int deviceType;
    public String ssid;
    public String pwd;
    public String token;
    public String productId;
    public int flag;
    public long homeId;
    public long timeout;
    public long phase1Timeout;
}
