/*
 * An unchanging id with a flag; the flag tells how to read the id, since devices and groups share
 * the one text field.
 */
package com.tuya.smart.commonbiz.bean;

/**
 * A device or a group to remove; a group's id is its numeric id as text.
 */
public class DeviceRemovedBean {
    private String devOrGroupId;
    private boolean isGroup;

    public DeviceRemovedBean(String devOrGroupId, boolean isGroup) {
        this.devOrGroupId = devOrGroupId;
        this.isGroup = isGroup;
    }

    public String getDevOrGroupId() {
        return devOrGroupId;
    }

    public boolean isGroup() {
        return isGroup;
    }
}
