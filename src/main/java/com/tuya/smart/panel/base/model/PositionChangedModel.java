/*
 * Carries a device id together with a room name and a group id. The constructor sets all three
 * values, and the setters can change each of them later.
 */
package com.tuya.smart.panel.base.model;

public class PositionChangedModel {
    private String devId;
    private String roomName;
    private long groupId;

    public PositionChangedModel(String devId, String roomName, long groupId) {
        this.devId = devId;
        this.roomName = roomName;
        this.groupId = groupId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
