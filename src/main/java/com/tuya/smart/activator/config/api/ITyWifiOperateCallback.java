package com.tuya.smart.activator.config.api;

/**
 * Wi-Fi操作回调
 * Wi-Fi operation callback
 */
public interface ITyWifiOperateCallback {

    /**
     * Wi-Fi信息回调
     * Wi-Fi info callback
     *
     * @param ssid     SSID
     * @param password 密码
     *                 password
     */
    void wifiInfo(String ssid, String password);
}
