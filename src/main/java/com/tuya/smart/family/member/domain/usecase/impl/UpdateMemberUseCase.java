/*
 * Saves edits to a family member by copying the member id, role, nick name and admin flag from the
 * module's MemberWrapperBean into the SDK's MemberWrapperBean builder. The built bean is sent
 * through the member API of TuyaHomeSdk, and the outcome reaches the caller as success or an error
 * code and message.
 */
package com.tuya.smart.family.member.domain.usecase.impl;

import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;
import com.tuya.smart.family.member.domain.usecase.IUpdateMemberUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * @description: 更新成员
 */

public class UpdateMemberUseCase implements IUpdateMemberUseCase {

    public static IUpdateMemberUseCase newInstance() {
        return new UpdateMemberUseCase();
    }

    @Override
    public void updateMember(MemberWrapperBean memberWrapperBean, final IFamilyMemberResultCallback callback) {
        // Both wrapper types share a simple name, so the SDK one is fully qualified. Fields of the
        // module bean not set on the builder, such as the account or room ids, are not sent.
        com.tuya.smart.home.sdk.bean.MemberWrapperBean.Builder builder = new com.tuya.smart.home.sdk.bean.MemberWrapperBean.Builder();
        com.tuya.smart.home.sdk.bean.MemberWrapperBean wrapperBean = builder.setMemberId(memberWrapperBean.getMemberId())
            .setRole(memberWrapperBean.getRole())
            .setNickName(memberWrapperBean.getNickName())
            .setAdmin(memberWrapperBean.isAdmin())
            .build();
        TuyaHomeSdk.getMemberInstance().updateMember(wrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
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
