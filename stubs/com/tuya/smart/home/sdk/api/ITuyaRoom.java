/*
 * Stand-in for the device-cloud SDK: the calls on one room.
 */
package com.tuya.smart.home.sdk.api;

import java.util.List;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaRoom {
    /** Moves a device of the room's home into the room. */
    void addDevice(String devId, IResultCallback callback);

    void updateRoom(String name, IResultCallback callback);

    /** Makes these devices and groups of the home the room's, in this order. */
    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback);

    /** Takes a device out of the room; it stays in the home. */
    void removeDevice(String devId, IResultCallback callback);

    /** Moves a group of the room's home into the room. */
    void addGroup(long groupId, IResultCallback callback);

    /** Takes a group out of the room; it stays in the home. */
    void removeGroup(long groupId, IResultCallback callback);
}
