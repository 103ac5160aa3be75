/*
 * Immutable holder of the created group's id as a long, set at construction.
 */
package com.syteno.stencil.event.type;

/**
 * A group was created; the home page opens its panel.
 */
public class GroupDeviceJumpEventModel {

    private final long groupId;

    public GroupDeviceJumpEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
