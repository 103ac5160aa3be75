/*
 * Adds a family member and looks up a family's name, on top of the room and scene permission
 * queries inherited from BaseRightModel. Each request is handed to a family use case with an
 * anonymous callback. That callback reports back through resultSuccess or resultError using one of
 * the WHAT codes below. Requests are asynchronous and keep no state here, so they can be issued in
 * any order.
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
import com.tuya.smart.familymember.model.IAddMemberModel;

import java.util.ArrayList;
import java.util.List;

public class AddMemberModel extends BaseRightModel implements IAddMemberModel {

    private static final String TAG = "AddMemberModel";

    /**
     * Result codes for this model; none of these values equals the inherited 0x1F–0x22 codes, so
     * one receiver can tell every outcome apart.
     */
    public static final int WHAT_ADD_MEMBER_FAIL = 0x03;
    public static final int WHAT_ADD_MEMBER_SUC = 0x04;

    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 0x05;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 0x06;

    public AddMemberModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void addMember(MemberBean memberBean, List<RoomAuthBean> authRoomBeans, List<String> scenes) {
        // The member request carries room ids only, so the permission beans are reduced to their
        // ids; a null list gives an empty id list, and rooms 7 and 9 become [7, 9].
        List<Long> roomIds = new ArrayList<>();
        if (authRoomBeans != null) {
            for (RoomAuthBean roomAuthBean : authRoomBeans) {
                roomIds.add(roomAuthBean.getRoomId());
            }
        }


        // Packs the member's home, id, nickname, avatar, country code, account and role, plus the
        // granted scene and room ids, into one request object for the use case.
        MemberWrapperBean addMemberWrapperBean = new MemberWrapperBean.Builder()
                .setHomeId(memberBean.getHomeId())
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setCountryCode(memberBean.getCountryCode())
                .setAccount(memberBean.getAccount())
                .setRole(memberBean.getRole())
                .setAuthSceneIds(scenes)
                .setAuthRoomIds(roomIds)
                .build();

        FamilyMemberManager.newInstance().getMemberUseCase().addMember(addMemberWrapperBean, new IFamilyMemberDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean result) {
                // The member bean returned by the use case is forwarded as the payload.
                resultSuccess(WHAT_ADD_MEMBER_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_ADD_MEMBER_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void requestFamilyName(long id) {
        FamilyLogicManager.newInstance().getFamilyUseCase().getFamilyDetail(id, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Only the family name is forwarded, read from the data field of the response.
                resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, result.data.getFamilyName());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, errorCode, errorMsg);
            }
        });
    }
}
