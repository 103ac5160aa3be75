/*
 * DeviceService forwards each of its on... entry points to the matching method here, in
 * registration order. For removals and dissolves, its cached state is already gone when the call
 * arrives.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Told what other bundles report to the device service: devices and groups added, renamed or
 * removed, and shared ones changed.
 */
public interface OnDeviceServiceListener {
    void onDeviceRemoved(String devId);

    void onDeviceNameChanged(String devId, String newName);

    void onDevicesAdd(List<String> devicesIds, boolean roomRelationChanged);

    void onGroupDissolved(long groupId);

    void onGroupNameChanged(long groupId, String newName);

    void onGroupAdd(long groupId);

    void onShareDeviceChanged(List<DeviceBean> deviceBeans);

    void onShareGroupChanged(List<GroupBean> groupBeans);

    void onShareFamilyRemoved();
}
