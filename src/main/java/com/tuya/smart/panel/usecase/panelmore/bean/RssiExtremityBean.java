/*
 * One int threshold with a getter and setter; it reads 0 until set.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * The signal strength (dBm) below which a device's Wi-Fi counts as weak.
 */
public class RssiExtremityBean {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
