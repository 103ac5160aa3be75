/*
 * Links an account to an existing family member, looks up a family's name, and fetches the current
 * user's own member info in a home. It also inherits the room and scene permission queries. Each
 * request goes to the member or family use case, and its callback reports through resultSuccess or
 * resultError with this class's WHAT codes. No state is kept between calls.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;
import com.tuya.smart.familymember.model.ILinkAccountModel;

import java.util.ArrayList;
import java.util.List;

public class LinkAccountModel extends BaseRightModel implements ILinkAccountModel {

    private static final String TAG = "LinkAccountModel";

    /**
     * These codes start at zero and reuse values such as 0x03 and 0x04 that other models in this
     * package give other meanings, so they are only meaningful to a receiver bound to this model.
     */
    public static final int WHAT_LINK_ACCOUNT_FAIL = 0x00;
    public static final int WHAT_LINK_ACCOUNT_SUC = 0x01;

    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 0x02;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 0x03;

    public static final int WHAT_REQUEST_EDITOR_INFO_SUC = 0x04;

    public LinkAccountModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }


    @Override
    public void linkAccount(Long homeId, long memberId, String countryCode, String account, int role, List<RoomAuthBean> authRoomBeans, List<String> scenes) {
        // Room permission beans are reduced to ids; null gives an empty list, and rooms 3 and 5
        // become [3, 5].
        List<Long> roomIds = new ArrayList<>();
        if (authRoomBeans != null) {
            for (RoomAuthBean roomAuthBean : authRoomBeans) {
                roomIds.add(roomAuthBean.getRoomId());
            }
        }


        // Unlike adding a member, no nickname or avatar is set here: only home, member id, country
        // code, account, role and the granted scenes and rooms.
        MemberWrapperBean addMemberWrapperBean = new MemberWrapperBean.Builder()
                .setHomeId(homeId)
                .setMemberId(memberId)
                .setCountryCode(countryCode)
                .setAccount(account)
                .setRole(role)
                .setAuthSceneIds(scenes)
                .setAuthRoomIds(roomIds)
                .build();

        FamilyMemberManager.newInstance().getMemberUseCase().addMemberAccount(addMemberWrapperBean, new IFamilyMemberDataCallback<String>() {
            /**
             * 成功
             *
             * @param success 结果数据
             */
            @Override
            public void onSuccess(String success) {
                // The string returned by the use case is forwarded unchanged as the payload.
                resultSuccess(WHAT_LINK_ACCOUNT_SUC, success);
            }

            /**
             * 失败
             *
             * @param errorCode 错误码
             * @param errorMsg  错误提示
             */
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_LINK_ACCOUNT_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void requestFamilyName(long id) {
        FamilyLogicManager.newInstance().getFamilyUseCase().getFamilyDetail(id, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            /**
             * 成功
             *
             * @param result 结果数据
             */
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Only the family name from the response data is forwarded.
                resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, result.data.getFamilyName());
            }

            /**
             * 失败
             *
             * @param errorCode 错误码
             * @param errorMsg  错误提示
             */
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void queryEditorInfo(Long homeId) {
        // Looks up the calling user's own member record in the given home and passes it on as a
        // MemberBean under the editor-info code. There is no failure code: an error triggers no
        // result call at all, so a receiver never hears back when this request fails.
        FamilyMemberManager.newInstance().getMemberUseCase().getMemberSelfInfo(homeId, new IFamilyMemberDataCallback<MemberBean>() {
            /**
             * 成功
             *
             * @param memberBean 结果数据
             */
            @Override
            public void onSuccess(MemberBean memberBean) {
                resultSuccess(WHAT_REQUEST_EDITOR_INFO_SUC, memberBean);
            }

            /**
             * 失败
             *
             * @param errorCode 错误码
             * @param errorMsg  错误提示
             */
            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
