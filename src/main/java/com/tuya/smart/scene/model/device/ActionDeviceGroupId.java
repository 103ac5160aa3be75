/*
 * Carries only ids, not beans, in a mutable holder; ActionDeviceGroup has the same exts shape with
 * device and group beans instead.
 */
package com.tuya.smart.scene.model.device;

import java.util.List;
import java.util.Map;

/**
 * The ids of the devices and groups that a scene's actions can use, with more about each (exts).
 */
public class ActionDeviceGroupId {
    private List<String> deviceIds;
    /**
     * Group ids are boxed Longs while device ids are Strings; both lists are null until set.
     */
    private List<Long> groupIds;
    private Map<String, Map<String, String>> exts;

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }

    public Map<String, Map<String, String>> getExts() {
        return exts;
    }

    public void setExts(Map<String, Map<String, String>> exts) {
        this.exts = exts;
    }
}
