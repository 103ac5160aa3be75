/*
 * Plain holder of a room's display name and numeric id; until the setters run they are null and 0.
 */
package com.tuya.device.base.info.api.bean;

/**
 * The room a device or group is in, as the device info service hands it to other modules.
 */
public class RoomBean {
    private String name;
    private long roomId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
