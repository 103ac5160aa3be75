/*
 * Model for a family's room management screen: it loads the room list and the family's devices,
 * saves a new room order, deletes rooms and fetches the default family. The room calls share the
 * room use case created in the constructor and released in onDestroy. getDefaultFamilyBean instead
 * fetches a family use case on each call. Every outcome is delivered through resultSuccess or
 * resultError tagged with one of the WHAT_ codes, so one receiver gets the replies of all
 * operations.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomManageModel extends BaseModel implements IRoomManageModel {
    /**
     * Reply codes; each value must stay unique within this model because all operations report
     * through the same resultSuccess/resultError calls.
     */
    public static final int WHAT_ROOM_LIST = 1;
    public static final int WHAT_SAVE_SUC = 2;
    public static final int WHAT_ROOM_LIST_FAIL = 3;
    public static final int WHAT_DELETE_ROOM_SUC = 4;
    public static final int WHAT_DELETE_ROOM_FAIL = 5;
    public static final int WHAT_SAVE_FAIL = 6;
    public static final int WHAT_DEV_DATA = 7;
    public static final int WHAT_DEFAULT_FAMILY_SUC = 8;
    /**
     * Package-private and not final; when it is null, every room operation is skipped.
     */
    IFamilyRoomUseCase familyRoomUseCase ;
    private static final String TAG = "RoomManageModel";
    public RoomManageModel(Context context, SafeHandler handler) {
        super(context, handler);

        familyRoomUseCase = FamilyLogicManager.newInstance().getRoomUseCase();
    }

    @Override
    public void onDestroy() {
        if (null != familyRoomUseCase){
            familyRoomUseCase.onDestroy();
        }
    }

    @Override
    public void getRooms(long familyId) {
        if (null == familyRoomUseCase) return ;

        // If showing the loader fails, the failure is only logged, so the room and device requests
        // are still sent.
        try {
            ProgressUtil.showLoading(mContext,"");
        }catch (Exception exception){
            L.e(TAG, "" + exception);
        }

        // Rooms and devices are requested independently, so WHAT_ROOM_LIST and WHAT_DEV_DATA may
        // arrive in either order.
        familyRoomUseCase.getRoomList(familyId, new IFamilyDataCallback<BizResponseData<List<TRoomBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<TRoomBean>> result) {
                // Only the room request controls the loader; the device request never hides it.
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_ROOM_LIST, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_ROOM_LIST_FAIL, errorCode, errorMessage);
            }
        });

        familyRoomUseCase.getAllDeviceList(familyId,
                new IFamilyDataCallback<BizResponseData<List<DeviceInRoomBean>>>() {
                    @Override
                    public void onSuccess(BizResponseData<List<DeviceInRoomBean>> result) {
                        resultSuccess(WHAT_DEV_DATA,result.data);

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                }) ;
    }

    @Override
    public void saveRooms(long familyId, List<TRoomBean> rooms) {
        // The ids keep the order of the rooms: rooms with ids 7, 3, 9 are sent to sortRoom as [7,
        // 3, 9].
        List<Long> list = new ArrayList<>();
        for (TRoomBean i: rooms) {
            long roomId = i.getRoomId();
            list.add(roomId);
        }

        // rooms must not be null, because it is iterated before this check.
        if (null != familyRoomUseCase){
            familyRoomUseCase.sortRoom(familyId,list, new IFamilyDataCallback<BizResponseData>() {
                @Override
                public void onSuccess(BizResponseData result) {
                    // Success carries no payload, only the code.
                    resultSuccess(WHAT_SAVE_SUC,null);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_SAVE_FAIL, errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void deleteRoom(long familyId, TRoomBean room) {
        if (null != familyRoomUseCase){
            // Only the room id is taken from the bean, so room must not be null.
            familyRoomUseCase.removeRoom(familyId,room.getRoomId(), new IFamilyDataCallback<BizResponseData>() {
                @Override
                public void onSuccess(BizResponseData result) {
                    resultSuccess(WHAT_DELETE_ROOM_SUC,null);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_DELETE_ROOM_FAIL, errorCode, errorMessage);

                }
            });
        }
    }

    @Override
    public void getDefaultFamilyBean() {

        // Taken from the manager on each call rather than held in a field; if it is null, the call
        // ends without a reply.
        IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
        if (null == familyUseCase) return;

        familyUseCase.getDefaultFamilyDetail(
                new IFamilyDataCallback<BizResponseData<FamilyBean>>() {

                    @Override
                    public void onSuccess(BizResponseData<FamilyBean> result) {
                        resultSuccess(WHAT_DEFAULT_FAMILY_SUC, result.data);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
    }

}
