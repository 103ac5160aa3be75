/*
 * Pairs a room's id and name with the ids of the devices assigned to it.
 */
package com.tuya.smart.activator.result.success.bean;

import java.util.List;

/**
 * A room of the home on the pairing result page, with the paired devices chosen for it.
 */
public class RoomBaseBean {
    private long roomId;
    private String roomName;
    /**
     * The list is kept as given, not copied: the setter stores the caller's list and the getter
     * hands back that same list, so a change made on either side is shared. It is null until set.
     */
    private List<String> deviceIdList;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
