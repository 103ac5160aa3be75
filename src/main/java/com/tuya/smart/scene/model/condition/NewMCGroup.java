/*
 * Pairs a group id with its group name as two mutable Strings, both null until set;
 * ConditionItemDetail.mcGroups holds a list of them.
 */
package com.tuya.smart.scene.model.condition;

/**
 * A group of a condition's device, as the scene cloud lists it.
 */
public class NewMCGroup {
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
