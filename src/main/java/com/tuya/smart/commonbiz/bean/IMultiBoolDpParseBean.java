/*
 * Stands for several data points, so it does not extend IDpParseBean and has no id.
 */
package com.tuya.smart.commonbiz.bean;

/**
 * All switch data points of a device or group together: its dps turn every switch off when one
 * is on, and every one on otherwise.
 */
public interface IMultiBoolDpParseBean {
    boolean isOn();

    String getDps();
}
