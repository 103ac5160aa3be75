/*
 * Group counterpart of OnDeviceStatusListener, keyed by numeric group id instead of device id.
 */
package com.tuya.smart.commonbiz.api;

/**
 * Told when a group's information or data points change.
 */
public interface OnGroupStatusListener {
    void onGroupInfoUpdate(long groupId);

    void onDpUpdate(long groupId, String dpStr);
}
