/*
 * Room operations of a home, each answered through an IFamilyDataCallback. Operations with no data
 * use a raw BizResponseData, and onDestroy ends the use case.
 */
package com.tuya.smart.family.domainapi.usecase;

import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import java.util.List;

/**
 * Rooms of a home: add, remove, rename, sort, and move devices and groups between them.
 */
public interface IFamilyRoomUseCase {
    void addRoom(long homeId, String roomName, IFamilyDataCallback<BizResponseData<TRoomBean>> callback);
    void removeRoom(long homeId, long roomId, IFamilyDataCallback<BizResponseData> callback);
    void updateRoom(long roomId, String roomName, IFamilyDataCallback<BizResponseData> callback);
    void sortRoom(long homeId, List<Long> roomIdList, IFamilyDataCallback<BizResponseData> callback);
    void moveRoomDevGroupList(long roomId, List<DeviceInRoomBean> deviceInRoomBeans, IFamilyDataCallback<BizResponseData> callback);
    /**
     * An int argument picks this overload and a long picks the next one. So getRoomList(5, cb)
     * asks by type, and a home id needs a long value such as 5L.
     */
    void getRoomList(int type, IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>> callback);
    void getRoomList(long homeId, IFamilyDataCallback<BizResponseData<List<TRoomBean>>> callback);
    void getAllDeviceList(long homeId, IFamilyDataCallback<BizResponseData<List<DeviceInRoomBean>>> callback);
    void onDestroy();
}
