/*
 * Stand-in for the device-cloud SDK: one backup Wi-Fi network of a device; the hash is the base64
 * SHA-256 of the device's local key, the name and the password.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

public class BackupWifiBean {
    public String ssid;
    public String passwd;
    public String hash;
}
