/*
 * A plain data holder with no validation. The ssid may be null, which the activity shows as
 * unknown for the current network, and the signal is printed unchanged into the signal text.
 */
package com.tuya.smart.camera.wifiswitch.bean;

/**
 * A Wi-Fi network as the camera reports it over MQTT (its list of networks, or the one it is on):
 * the name and the signal strength in percent.
 */
public class WifiValueBean {
    private String ssid;
    private int signal;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
