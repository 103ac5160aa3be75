/*
 * Model of the room picker. It loads a member's room rights, saves them, and is released through
 * onDestroy.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import java.util.List;

/**
 * Model of the RoomPick screen.
 */
public interface IRoomPickModel {
    void requestRoomData(long homeId, long memberId);
    void saveRoomAuthData(long homeId, long memberId, List<RoomAuthBean> roomAuthBeans);
    void onDestroy();
}
