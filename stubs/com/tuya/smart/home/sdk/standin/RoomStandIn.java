/*
 * Stand-in for the device-cloud SDK's calls on one room, over the in-memory Cloud.
 */
package com.tuya.smart.home.sdk.standin;

import java.util.List;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class RoomStandIn implements ITuyaRoom {
    public static final String CODE_ROOM_NOT_EXIST = "ROOM_NOT_EXIST";

    private final long roomId;

    public RoomStandIn(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() != roomId) {
                    continue;
                }
                for (DeviceBean device : home.getDeviceList()) {
                    if (device.getDevId().equals(devId)) {
                        RoomBean old = Cloud.INSTANCE.roomOf(devId);
                        if (old != null) {
                            old.getDeviceList().remove(device);
                        }
                        room.getDeviceList().add(device);
                        main.post(callback::onSuccess);
                        return;
                    }
                }
                main.post(() -> callback.onError("DEVICE_NOT_EXIST", "no device " + devId + " in the room's home"));
                return;
            }
        }
        main.post(() -> callback.onError(CODE_ROOM_NOT_EXIST, "no room " + roomId));
    }

    @Override
    public void updateRoom(String name, IResultCallback callback) {
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() == roomId) {
                    room.setName(name);
                    // Unlike the other calls here, which post their callbacks to the main looper,
                    // updateRoom and moveDevGroupListFromRoom call back synchronously on the
                    // caller's thread, before the call returns, while the SDK answers only after a
                    // cloud request.
                    callback.onSuccess();
                    return;
                }
            }
        }
        callback.onError(CODE_ROOM_NOT_EXIST, "no room " + roomId);
    }

    @Override
    public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() != roomId) {
                    continue;
                }
                for (RoomBean other : home.getRooms()) {
                    for (DeviceAndGroupInRoomBean item : list) {
                        other.getDeviceList().removeIf(d -> d.getDevId().equals(item.getId()));
                        other.getGroupList().removeIf(g -> String.valueOf(g.getId()).equals(item.getId()));
                    }
                }
                for (DeviceAndGroupInRoomBean item : list) {
                    for (DeviceBean device : home.getDeviceList()) {
                        if (device.getDevId().equals(item.getId())) {
                            room.getDeviceList().add(device);
                        }
                    }
                    for (GroupBean group : home.getGroupList()) {
                        if (String.valueOf(group.getId()).equals(item.getId())) {
                            room.getGroupList().add(group);
                        }
                    }
                }
                callback.onSuccess();
                return;
            }
        }
        callback.onError(CODE_ROOM_NOT_EXIST, "no room " + roomId);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        RoomBean room = findRoom();
        Handler main = new Handler(Looper.getMainLooper());
        if (room == null) {
            main.post(() -> callback.onError(CODE_ROOM_NOT_EXIST, "no room " + roomId));
        } else if (room.getDeviceList().removeIf(d -> d.getDevId().equals(devId))) {
            main.post(callback::onSuccess);
        } else {
            main.post(() -> callback.onError("DEVICE_NOT_EXIST", "no device " + devId + " in room " + roomId));
        }
    }

    @Override
    public void addGroup(long groupId, IResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() != roomId) {
                    continue;
                }
                for (GroupBean group : home.getGroupList()) {
                    if (group.getId() == groupId) {
                        for (RoomBean other : home.getRooms()) {
                            other.getGroupList().remove(group);
                        }
                        room.getGroupList().add(group);
                        main.post(callback::onSuccess);
                        return;
                    }
                }
                main.post(() -> callback.onError("GROUP_NOT_EXIST", "no group " + groupId + " in the room's home"));
                return;
            }
        }
        main.post(() -> callback.onError(CODE_ROOM_NOT_EXIST, "no room " + roomId));
    }

    @Override
    public void removeGroup(long groupId, IResultCallback callback) {
        RoomBean room = findRoom();
        Handler main = new Handler(Looper.getMainLooper());
        if (room == null) {
            main.post(() -> callback.onError(CODE_ROOM_NOT_EXIST, "no room " + roomId));
        } else if (room.getGroupList().removeIf(g -> g.getId() == groupId)) {
            main.post(callback::onSuccess);
        } else {
            main.post(() -> callback.onError("GROUP_NOT_EXIST", "no group " + groupId + " in room " + roomId));
        }
    }

    private RoomBean findRoom() {
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() == roomId) {
                    return room;
                }
            }
        }
        return null;
    }
}
