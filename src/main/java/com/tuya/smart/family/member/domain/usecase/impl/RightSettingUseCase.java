/*
 * Reads and saves which rooms and scenes a family member is authorised for, calling the member API
 * of TuyaHomeSdk with the given home and member ids. The two getters convert each SDK RoomAuthBean
 * or SceneAuthBean into the module's bean of the same simple name, field by field, and log errors
 * before passing them on. The two savers forward the id lists and report only success or failure.
 * No state is kept between calls.
 */
package com.tuya.smart.family.member.domain.usecase.impl;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.member.domain.usecase.IRightSettingUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 成员权限设置
 */

public class RightSettingUseCase implements IRightSettingUseCase {
    private static final String TAG = "RightSettingUseCase";

    public static IRightSettingUseCase newInstance() {
        return new RightSettingUseCase();
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, final IFamilyMemberResultCallback callback) {
        // The rule ids go to the SDK as given. The callback carries no data, only success or the
        // error code and message.
        TuyaHomeSdk.getMemberInstance().saveAuthSceneList(homeId, memberId, ruleIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void getAuthSceneList(long homeId, long memberId, final IFamilyMemberDataCallback<List<SceneAuthBean>> callback) {
        // The SDK and the module both have a type named SceneAuthBean, so the SDK one is written
        // fully qualified.
        TuyaHomeSdk.getMemberInstance().getAuthSceneList(homeId, memberId, new ITuyaDataCallback<List<com.tuya.smart.home.sdk.bean.scene.SceneAuthBean>>() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.scene.SceneAuthBean> result) {
                // A fresh list is built in the SDK's order, copying the auth flag, background,
                // display colour, name, rule genre and rule id of each scene. Example: three SDK
                // scenes with one authorised give three module beans, with auth true on just that
                // one.
                List<SceneAuthBean> callbackList = new ArrayList<>();
                for (com.tuya.smart.home.sdk.bean.scene.SceneAuthBean bean : result) {
                    SceneAuthBean sceneAuthBean = new SceneAuthBean();
                    sceneAuthBean.setAuth(bean.isAuth());
                    sceneAuthBean.setBackground(bean.getBackground());
                    sceneAuthBean.setDisplayColor(bean.getDisplayColor());
                    sceneAuthBean.setName(bean.getName());
                    sceneAuthBean.setRuleGenre(bean.getRuleGenre());
                    sceneAuthBean.setRuleId(bean.getRuleId());
                    callbackList.add(sceneAuthBean);
                }
                callback.onSuccess(callbackList);
            }

            @Override
            public void onError(String code, String error) {
                // Errors are logged under this class's tag, then forwarded unchanged.
                L.e(TAG, code + " : " + error);
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void getAuthRoomList(long homeId, long memberId, final IFamilyMemberDataCallback<List<RoomAuthBean>> callback) {
        // RoomAuthBean also exists in both packages, hence the qualified SDK type.
        TuyaHomeSdk.getMemberInstance().getAuthRoomList(homeId, memberId, new ITuyaDataCallback<List<com.tuya.smart.home.sdk.bean.RoomAuthBean>>() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.RoomAuthBean> result) {
                // Each room keeps its auth flag, name, room id and type, in the order the SDK
                // returned them.
                List<RoomAuthBean> callbackList = new ArrayList<>();
                for (com.tuya.smart.home.sdk.bean.RoomAuthBean bean : result) {
                    RoomAuthBean roomAuthBean = new RoomAuthBean();
                    roomAuthBean.setAuth(bean.isAuth());
                    roomAuthBean.setName(bean.getName());
                    roomAuthBean.setRoomId(bean.getRoomId());
                    roomAuthBean.setType(bean.getType());
                    callbackList.add(roomAuthBean);
                }
                callback.onSuccess(callbackList);
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, code + " : " + error);
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void saveAuthRoomList(long homeId, long memberId, List<Long> rooms, final IFamilyMemberResultCallback callback) {
        // Room ids are Longs, unlike the String rule ids used for scenes. Errors here are
        // forwarded without being logged.
        TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, memberId, rooms, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
