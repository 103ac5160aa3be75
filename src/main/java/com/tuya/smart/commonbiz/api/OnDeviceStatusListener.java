/*
 * Registered with DeviceService together with a group listener. dpStr carries the changed data
 * points as a string.
 */
package com.tuya.smart.commonbiz.api;

/**
 * Told when a device's online state, information or data points change.
 */
public interface OnDeviceStatusListener {
    void onStatusChanged(String devId, boolean online);

    void onDevInfoUpdate(String devId);

    void onDpUpdate(String devId, String dpStr);
}
