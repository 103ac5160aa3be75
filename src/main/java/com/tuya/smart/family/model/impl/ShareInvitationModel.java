/*
 * Model that resolves an invitation code into the invited family's details, using the member use
 * case from FamilyMemberManager.newInstance(). The details are reported under
 * GET_SHARE_FAMILY_INFO_SUC. It holds no use case of its own, so onDestroy has nothing to release.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.model.IShareInvitationModel;

public class ShareInvitationModel extends BaseModel implements IShareInvitationModel {

    public static final int GET_SHARE_FAMILY_INFO_SUC = 0x111;

    public ShareInvitationModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getInvitationFamilyInfo(String invitationCode) {
        // The use case is fetched at call time; only success produces a reply, and the error
        // callback reports nothing.
        FamilyMemberManager.newInstance().getMemberUseCase()
                .getInvitationFamilyInfo(invitationCode,
                        new IFamilyMemberDataCallback<InviteFamilyInfoBean>() {
                            @Override
                            public void onSuccess(InviteFamilyInfoBean result) {
                                resultSuccess(GET_SHARE_FAMILY_INFO_SUC, result);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {

                            }
                        });
    }
}
