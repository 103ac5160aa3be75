/*
 * Model for one room's settings: it splits a family's devices into those in the room and those
 * outside it, saves the room's device list and renames the room. The split is computed locally and
 * reported at once. Saving and renaming go through the room use case created in the constructor
 * and released in onDestroy. Results come back through resultSuccess or resultError with the WHAT_
 * codes below.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.tuya.smart.family.model.IRoomSettingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSettingModel extends BaseModel implements IRoomSettingModel {
    public static final int WHAT_GET_ROOM_DEVICES = 1;
    public static final int WHAT_ROOM_SETTING_SAVE_SUC = 2;
    public static final int WHAT_ROOM_SETTING_SAVE_FAIL = 3;
    public static final int WHAT_UPDATE_ROOM_SUC = 4;
    public static final int WHAT_UPDATE_ROOM_FAIL = 5;
    IFamilyRoomUseCase roomUseCase ;

    public RoomSettingModel(Context context, SafeHandler handler) {
        super(context, handler);

        roomUseCase = FamilyLogicManager.newInstance().getRoomUseCase();

    }

    @Override
    public void onDestroy() {
        if (null != roomUseCase){
            roomUseCase.onDestroy();
        }
    }

    @Override
    public void save(long roomId, List<DeviceInRoomBean> devices, List<DeviceInRoomBean> outDevices) {
        if (null != roomUseCase){
            // The room's device list is sent as one move request; on success an empty string is
            // reported as the payload.
            roomUseCase.moveRoomDevGroupList(roomId, devices, new IFamilyDataCallback<BizResponseData>() {
                @Override
                public void onSuccess(BizResponseData result) {
                    resultSuccess(WHAT_ROOM_SETTING_SAVE_SUC,"");
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_ROOM_SETTING_SAVE_FAIL, errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void getRoomDevice(TRoomBean roomBean, long familyId,
                              ArrayList<DeviceInRoomBean> allDeviceBeanList) {
        ArrayList<DeviceInRoomBean> inRoomList = roomBean.getIds();
        if (inRoomList == null) {
            inRoomList = new ArrayList<>();
        }

        if (allDeviceBeanList == null) {
            allDeviceBeanList = new ArrayList<>();
        }
        // removeAll matches with equals on DeviceInRoomBean and edits the list in place; for
        // example, all devices [a, b, c] with room devices [b] leave [a, c], and a non-null list
        // passed in by the caller is changed too.
        allDeviceBeanList.removeAll(inRoomList);

        // The receiver of WHAT_GET_ROOM_DEVICES must read the two lists back under the keys
        // "inRoom" and "outRoom".
        Map<String, ArrayList<DeviceInRoomBean>> data = new HashMap<>();
        data.put("inRoom", inRoomList);
        data.put("outRoom", allDeviceBeanList);

        // Called directly from this method, with no request involved.
        resultSuccess(WHAT_GET_ROOM_DEVICES, data);

    }

    @Override
    public void updateRoom(TRoomBean roomBean, String newRoomName) {
        if (null != roomUseCase){
            roomUseCase.updateRoom(roomBean.getRoomId(), newRoomName, new IFamilyDataCallback<BizResponseData>() {
                @Override
                public void onSuccess(BizResponseData result) {
                    // On success, newRoomName from the arguments is echoed as the payload.
                    resultSuccess(WHAT_UPDATE_ROOM_SUC,newRoomName);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_UPDATE_ROOM_FAIL, errorCode, errorMessage);

                }
            });
        }
    }


}
