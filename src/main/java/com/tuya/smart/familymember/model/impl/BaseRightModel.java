/*
 * Base for member models that need a member's room and scene permissions. It asks the member use
 * case for the authorized scene list or room list of one member in one home. The list or the error
 * is then reported through resultSuccess or resultError. Subclasses inherit both queries and the
 * codes 0x1F–0x22, so their own codes stay clear of these values.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.familymember.model.IRightSettingModel;

import java.util.List;

public abstract class BaseRightModel extends BaseModel implements IRightSettingModel {

    private static final String TAG = "BaseRightModel";

    /**
     * Codes for the inherited permission queries; subclasses reuse them unchanged, so their
     * receivers must handle these alongside the subclass codes.
     */
    public static final int WHAT_REQ_SCENE_DATA_SUC = 0x1F;
    public static final int WHAT_REQ_SCENE_DATA_FAILED = 0x20;

    public static final int WHAT_GET_ROOM_SUC = 0x21;
    public static final int WHAT_GET_ROOM_FAIL = 0x22;


    public BaseRightModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public BaseRightModel(Context context) {
        super(context);
    }

    @Override
    public void querySceneAuthInfo(long homeId, long memberId) {
        FamilyMemberManager.newInstance().getMemberUseCase().getAuthSceneList(homeId, memberId, new IFamilyMemberDataCallback<List<SceneAuthBean>>() {
            @Override
            public void onSuccess(List<SceneAuthBean> result) {
                resultSuccess(WHAT_REQ_SCENE_DATA_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Logs the error code and message, then reports the failure under the scene
                // failure code.
                L.e(TAG, errorCode + " : " + errorMsg);
                resultError(WHAT_REQ_SCENE_DATA_FAILED, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void queryRoomAuthInfo(long homeId, long memberId) {
        FamilyMemberManager.newInstance().getMemberUseCase().getAuthRoomList(homeId, memberId, new IFamilyMemberDataCallback<List<RoomAuthBean>>() {

            @Override
            public void onSuccess(List<RoomAuthBean> result) {
                resultSuccess(WHAT_GET_ROOM_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Same logging as the scene query, reported under the room failure code.
                L.e(TAG, errorCode + " : " + errorMsg);
                resultError(WHAT_GET_ROOM_FAIL, errorCode, errorMsg);
            }
        });
    }
}
