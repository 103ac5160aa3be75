/*
 * Plain holder of two fields, with a getter and setter each and no logic. Until they are set,
 * supported reads false and value reads 0.
 */
package com.tuya.smart.panel.ota.bean;

/**
 * Whether the cloud can tell a device's Wi-Fi signal before an upgrade, and the weakest signal
 * (value) that an upgrade still accepts.
 */
public class RssiSupportBean {
    private boolean supported;
    private int value;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
