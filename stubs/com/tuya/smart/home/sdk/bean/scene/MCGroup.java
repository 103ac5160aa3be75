/*
 * Stand-in for the device-cloud SDK (old scene beans): a group of a condition's device.
 */
package com.tuya.smart.home.sdk.bean.scene;

public class MCGroup {
    private String id;
    private String groupName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
