/*
 * Adds the device's connection and panel flags to the shared devInfo bundle; the is-prefixed
 * methods are setters, each writing one boolean key.
 */
package com.tuya.smart.panel.bean;

/**
 * The launch options of a device's panel: the device's state and how it is reached.
 */
public class DeviceLaunchOption extends BaseLaunchOption {
    public void isOnline(boolean online) {
        mDevInfo.putBoolean("isOnline", online);
    }

    public void isLocalOnline(boolean localOnline) {
        mDevInfo.putBoolean("isLocalOnline", localOnline);
    }

    public void isVDevice(boolean vDevice) {
        mDevInfo.putBoolean("isVDevice", vDevice);
    }

    public void isUniversalPanel(boolean universalPanel) {
        mDevInfo.putBoolean("isUniversalPanel", universalPanel);
    }

    /**
     * Stored as a long under groupId; GroupLaunchOption builds on this class to describe a group.
     */
    public void setGroupId(long groupId) {
        mDevInfo.putLong("groupId", groupId);
    }

    public void setNetworkType(String networkType) {
        mDevInfo.putString("networkType", networkType);
    }
}
