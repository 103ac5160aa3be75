/*
 * Holds a family's id and name in mutable fields with plain accessors; nothing is checked, so an
 * unset name stays null and an unset id stays 0.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.model;

/**
 * The family (group) a device belongs to, as the cloud answers "tuya.m.device.family.get".
 */
public class GroupBean {
    private long groupId;
    private String name;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
