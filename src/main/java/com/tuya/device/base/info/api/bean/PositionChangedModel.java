/*
 * Plain mutable value object for one position change: a device id, a room name and a group id, all
 * set by the constructor and each replaceable through a setter.
 */
package com.tuya.device.base.info.api.bean;

public class PositionChangedModel {
    private String devId;
    private String roomName;
    /**
     * A primitive long, so it always holds some value, unlike the two String fields, which may be
     * null.
     */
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
