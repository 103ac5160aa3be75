/*
 * Holds the sharer's name and mobile. getName and getShareName return the same field, which gives
 * one value two property names.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * Who shared a device or group with this user.
 */
public class ShareInfoBean {
    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The sharer's name, as the camera's settings show who shared it. */
    public String getShareName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
