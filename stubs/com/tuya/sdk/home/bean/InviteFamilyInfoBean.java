/*
 * Stand-in for the device-cloud SDK: the family an invitation code leads to.
 */
package com.tuya.sdk.home.bean;

public class InviteFamilyInfoBean {
    private long groupId;
    private String groupName;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
