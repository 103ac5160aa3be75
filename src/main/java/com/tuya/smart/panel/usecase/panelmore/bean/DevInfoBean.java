/*
 * Plain holder filled from the cloud's reply. meta is a free-form map, so every value read from it
 * comes back as an untyped Object.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * A device's network details as the cloud reports them: its IPs, MAC, signal strength and other metadata.
 */
public class DevInfoBean {
    private java.util.Map<String, Object> meta;
    private String ip;
    private String lanIp;
    private String mac;

    public java.util.Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(java.util.Map<String, Object> meta) {
        this.meta = meta;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLanIp() {
        return lanIp;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** The Wi-Fi signal strength the device last reported (its "netStrength" metadata). */
    public Object getDevStrength() {
        // A null meta map gives null here instead of throwing, and so does a missing "netStrength"
        // key. The value keeps whatever type the map holds, so a caller must convert it before
        // using it as a number.
        return meta == null ? null : meta.get("netStrength");
    }
}
