/*
 * A one-field holder whose device id stays null until a setter fills it.
 */
package com.syteno.stencil.bean;

/**
 * The virtual device a virtual-add request created: its id.
 */
public class DevVirtualAdd {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
