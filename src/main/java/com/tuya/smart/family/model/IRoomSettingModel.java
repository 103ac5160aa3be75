/*
 * Model for one room's page. It loads the room's devices from a full device list, saves which
 * devices are in and out of a room, and renames a room. getRoomDevice requires a concrete
 * ArrayList, not any List.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Model of the RoomSetting screen.
 */
public interface IRoomSettingModel {
    void onDestroy();
    void save(long roomId, List<DeviceInRoomBean> devices, List<DeviceInRoomBean> outDevices);
    void getRoomDevice(TRoomBean roomBean, long familyId, ArrayList<DeviceInRoomBean> allDeviceBeanList);
    void updateRoom(TRoomBean roomBean, String newRoomName);
}
