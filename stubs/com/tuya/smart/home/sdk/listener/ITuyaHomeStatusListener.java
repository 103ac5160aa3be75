/*
 * Stand-in for the device-cloud SDK: hears devices, groups and meshes joining or leaving a home.
 */
package com.tuya.smart.home.sdk.listener;

public interface ITuyaHomeStatusListener {
    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);
}
