/*
 * Carries only the id of the affected group, set once at construction; a listener must look up the
 * group itself.
 */
package com.tuya.smart.panel.base.event;

/**
 * Posted when a group's product changed while its panel was paused: the panel no longer matches
 * the group.
 */
public class GroupInfoUpdateEventModel {
    private final long groupId;

    public GroupInfoUpdateEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
