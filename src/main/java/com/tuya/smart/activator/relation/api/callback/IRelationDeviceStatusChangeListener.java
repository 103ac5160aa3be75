/*
 * Gets one call per change; devices and meshes are named by string id and groups by numeric id,
 * and there is no call for a mesh leaving.
 */
package com.tuya.smart.activator.relation.api.callback;

/**
 * Hears devices, groups and meshes joining or leaving the current home.
 */
public interface IRelationDeviceStatusChangeListener {
    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);
}
