/*
 * Callbacks for one room's page: devices in and not in the room as two lists, save results, and a
 * room update carrying a string.
 */
package com.tuya.smart.family.main.view.api.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import java.util.List;

/**
 * The page of one room and its devices.
 */
public interface IRoomSettingView {
    void saveError(String errorCode, String errorMsg);

    void saveSuc();

    void updateData(List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> notInRoom);

    void updateRoomSuc(String value);
}
