/*
 * Model for the room list page: it loads, saves and deletes a family's rooms by family id, and
 * loads the default family.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.TRoomBean;
import java.util.List;

/**
 * Model of the RoomManage screen.
 */
public interface IRoomManageModel {
    void onDestroy();
    void getRooms(long familyId);
    void saveRooms(long familyId, List<TRoomBean> rooms);
    void deleteRoom(long familyId, TRoomBean room);
    void getDefaultFamilyBean();
}
