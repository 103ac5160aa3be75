/*
 * Callbacks for a page that creates a family or completes one. They report success or failure of
 * creating and updating a family, supply and refresh the room choices, report a failed
 * default-room load, and set a chosen location.
 */
package com.tuya.smart.family.main.view.api.view;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import java.util.List;

/**
 * The page that creates a family or completes one.
 */
public interface IAddFamilyView {
    void createFail(String errorCode, String errorMsg);

    void createSuc(FamilyBean familyBean);

    List<RoomCheckBean> getData();

    void getDefaultRoomFail(String errorCode, String errorMsg);

    void notifyDataChange(List<RoomCheckBean> list);

    void setLocation(String address, double lat, double lng);

    void updateFail(String errorCode, String errorMsg);

    void updateSuc(FamilyBean familyBean);
}
