/*
 * Model for entering room names: it adds a room to a family, renames an existing room and loads
 * the names of a room list. Each call goes through the room use case created in the constructor
 * and released in onDestroy, and does nothing when that use case is null. Outcomes arrive through
 * resultSuccess or resultError under the WHAT_ codes declared below, so the receiver must match on
 * the code to know which operation replied.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.tuya.smart.family.model.IUpdateNameModel;

import java.util.ArrayList;
import java.util.List;

public class UpdateNameModel extends BaseModel implements IUpdateNameModel {

    /**
     * Reply codes; the values must stay distinct because every method reports through the same
     * resultSuccess/resultError calls.
     */
    public static final int WHAT_SAVE_SUC = 1;
    public static final int WHAT_GET_ROOM_NAMES = 2;
    public static final int WHAT_UPDATE_SUC = 3;
    public static final int WHAT_UPDATE_FAIL = 4;
    public static final int WHAT_SAVE_FAIL = 5;
    public static final int WHAT_UPDATE_ROOM_SUC = 6;
    public static final int WHAT_UPDATE_ROOM_FAIL = 7;
    private final IFamilyRoomUseCase familyRoomUseCase ;

    public UpdateNameModel(Context context, SafeHandler handler) {
        super(context, handler);

        familyRoomUseCase = FamilyLogicManager.newInstance().getRoomUseCase();
    }

    @Override
    public void onDestroy() {
        if (null != familyRoomUseCase){
            familyRoomUseCase.onDestroy();
        }
    }

    /**
     * The type argument is ignored and no state changes.
     */
    @Override
    public void setType(String type) {
        return;
    }

    @Override
    public void save(long familyId, String name) {

        if (null == familyRoomUseCase) return;

        familyRoomUseCase.addRoom(familyId, name, new IFamilyDataCallback<BizResponseData<TRoomBean>>() {
            @Override
            public void onSuccess(BizResponseData<TRoomBean> result) {
                // Success carries the created room bean returned by the request.
                resultSuccess(WHAT_SAVE_SUC,result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_FAIL, errorCode, errorMessage);

            }
        });
    }

    @Override
    public void getRoomNames() {
        if (null == familyRoomUseCase) return;

        // Type 2 asks for the recommended room list.
        familyRoomUseCase.getRoomList(2, new IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<RoomCheckBean>> result) {
                // Reduces each RoomCheckBean to its name and keeps the order; for example, beans
                // named Kitchen and Bedroom give ["Kitchen", "Bedroom"].
                List<String> list = new ArrayList<>();
                // result.data must not be null, because it is iterated without a check.
                for (RoomCheckBean i : result.data
                ) {
                    list.add(i.name);
                }
                resultSuccess(WHAT_GET_ROOM_NAMES, list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_ROOM_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateRoomName(long roomId, String updateName) {
        if (null == familyRoomUseCase) return;


        familyRoomUseCase.updateRoom(roomId, updateName, new IFamilyDataCallback<BizResponseData>() {
            @Override
            public void onSuccess(BizResponseData result) {
                // Success carries no payload; the receiver only gets the code, not roomId or
                // updateName.
                resultSuccess(WHAT_UPDATE_ROOM_SUC,null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_ROOM_FAIL, errorCode, errorMessage);
            }
        });
    }


}
