/*
 * Carries the camera's AP settings to and from JSON with fastjson, using plain getters and setters
 * and no checks on the values.
 */
package com.tuya.smart.ipc.ap.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The camera's own hotspot (AP mode): whether it is in AP mode (isAp 1) and the hotspot's state
 * (apStatus 2 on, 3 off), its name and password; apEnable and errcode ask for and answer a switch.
 */
public class APBean {
    /**
     * fastjson maps these snake_case keys onto the fields. An absent int key leaves 0, which is
     * neither isAp 1 nor apStatus 2 or 3.
     */
    @JSONField(name = "is_ap")
    private int isAp;
    @JSONField(name = "ap_status")
    private int apStatus;
    @JSONField(name = "ap_enable")
    private int apEnable;
    @JSONField(name = "ap_ssid")
    private String apssid;
    @JSONField(name = "ap_pwd")
    private String appwd;
    /**
     * It has no annotation, so its key is its own name; it stays 0 until a reply sets it.
     */
    private int errcode;

    public int getIsAp() { return isAp; }
    public void setIsAp(int isAp) { this.isAp = isAp; }
    public int getApStatus() { return apStatus; }
    public void setApStatus(int apStatus) { this.apStatus = apStatus; }
    public int getApEnable() { return apEnable; }
    public void setApEnable(int apEnable) { this.apEnable = apEnable; }
    public String getApssid() { return apssid; }
    public void setApssid(String apssid) { this.apssid = apssid; }
    public String getAppwd() { return appwd; }
    public void setAppwd(String appwd) { this.appwd = appwd; }
    public int getErrcode() { return errcode; }
    public void setErrcode(int errcode) { this.errcode = errcode; }
}
