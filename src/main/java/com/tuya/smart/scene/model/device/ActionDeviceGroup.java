/*
 * Bundles device and group beans with their extra data in one immutable holder: the three fields
 * are final and set only by the constructor.
 */
package com.tuya.smart.scene.model.device;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

/**
 * The devices and groups that a scene's actions can use (null where one is not on this phone),
 * with more about each (exts).
 */
public class ActionDeviceGroup {
    private final List<DeviceBean> devices;
    private final List<GroupBean> groups;
    private final Map<String, Map<String, String>> exts;

    /**
     * Stores the three references as given, without copying, so later changes to the passed lists
     * or map show through the getters.
     */
    public ActionDeviceGroup(List<DeviceBean> devices, List<GroupBean> groups, Map<String, Map<String, String>> exts) {
        this.devices = devices;
        this.groups = groups;
        this.exts = exts;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public List<GroupBean> getGroups() {
        return groups;
    }

    public Map<String, Map<String, String>> getExts() {
        return exts;
    }
}
