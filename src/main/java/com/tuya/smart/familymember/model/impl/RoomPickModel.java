/*
 * Loads and saves the rooms a member is authorized for in a home. It extends BaseModel directly,
 * so it defines its own codes 0x01–0x04 instead of inheriting the BaseRightModel ones. Each
 * request reports through resultSuccess or resultError. Nothing is cached, and a successful save
 * echoes back the caller's own list.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.familymember.model.IRoomPickModel;

import java.util.ArrayList;
import java.util.List;

public class RoomPickModel extends BaseModel implements IRoomPickModel {

    /**
     * These values overlap codes used by other models in the package, so they are only meaningful
     * to this model's receiver.
     */
    public static final int WHAT_GET_ROOM_SUC = 0x01;
    public static final int WHAT_GET_ROOM_FAIL = 0x02;

    public static final int WHAT_SAVE_ROOM_SUC = 0x03;
    public static final int WHAT_SAVE_ROOM_FAIL = 0x04;

    public RoomPickModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void requestRoomData(long homeId, long memberId) {
        // Passes on the member's room authorization list as the use case returns it.
        FamilyMemberManager.newInstance().getMemberUseCase().getAuthRoomList(homeId, memberId, new IFamilyMemberDataCallback<List<RoomAuthBean>>() {
            /**
             * 成功
             *
             * @param varList 结果数据
             */
            @Override
            public void onSuccess(List<RoomAuthBean> varList) {
                resultSuccess(WHAT_GET_ROOM_SUC, varList);
            }

            /**
             * 失败
             *
             * @param errorCode 错误码
             * @param errorMsg  错误提示
             */
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_GET_ROOM_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void saveRoomAuthData(long homeId, long memberId, List<RoomAuthBean> roomAuthBeans) {
        // Only room ids are sent. roomAuthBeans must not be null, and an empty list saves an empty
        // room set.
        List<Long> rooms = new ArrayList<>();
        for (RoomAuthBean roomAuthBean : roomAuthBeans) {
            rooms.add(roomAuthBean.getRoomId());
        }

        FamilyMemberManager.newInstance().getMemberUseCase().saveAuthRoomList(homeId, memberId, rooms, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_SAVE_ROOM_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                // The success payload is the list the caller passed in, not data read back from
                // the server, so the receiver can show the saved selection directly.
                resultSuccess(WHAT_SAVE_ROOM_SUC, roomAuthBeans);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
