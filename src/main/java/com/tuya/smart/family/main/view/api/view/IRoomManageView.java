/*
 * Callbacks for the room list page. They deliver the rooms, the device data and the default family
 * to show, and report deleting and saving rooms. Each failure carries an error code and message.
 */
package com.tuya.smart.family.main.view.api.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import java.util.List;

/**
 * The page that lists a family's rooms.
 */
public interface IRoomManageView {
    void deleteRoomFail(String errorCode, String errorMsg);

    void deleteRoomSuc();

    void getDefaultFamilySuc(FamilyBean familyBean);

    void getDevTypeData(List<DeviceInRoomBean> list);

    void getRoomListFail(String errorCode, String errorMsg);

    void saveFail(String errorCode, String errorMsg);

    void saveSuc();

    void updateData(List<TRoomBean> list);
}
