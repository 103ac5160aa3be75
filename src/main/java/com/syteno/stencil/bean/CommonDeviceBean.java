/*
 * A single-field holder for a device id, which is null until set.
 */
package com.syteno.stencil.bean;

/**
 * A device as a bind request answers it: its id.
 */
public class CommonDeviceBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
