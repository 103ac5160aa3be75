/*
 * Handles the answer to a family invitation in one of two ways: accepting or rejecting by home id
 * through the member use case, or joining by share code through the family use case. Each outcome
 * is reported under one of the codes below. A successful join posts a FamilyJoinEventModel on the
 * SDK event bus so other listeners can react. Use cases are looked up on each call, so onDestroy
 * has nothing to release.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.model.IFamilyInvitationModel;

public class FamilyInvitationModel extends BaseModel implements IFamilyInvitationModel {

    public static final String TAG = FamilyInvitationModel.class.getSimpleName();

    /**
     * Accept and reject codes mirror each other in sign: accept success is positive and accept
     * failure negative, while reject is the other way round. Share-code failures have their own
     * code, so the two join paths can be told apart on failure.
     */
    public static final int ACCPECT_SUCCESS = 100;
    public static final int ACCPECT_FAILED = -100;
    public static final int REJECT_SUCCESS = -102;
    public static final int REJECT_FAILED = 102;
    public static final int ACCEPT_FAILED_BY_SHARE_CODE = -111;

    public FamilyInvitationModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void processInvitation(final long homeId, final boolean isAccept) {
        FamilyMemberManager.newInstance().getMemberUseCase()
                .processInvitation(homeId, isAccept, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "processInvitation failed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                // The failure goes out through resultSuccess with errorMsg as the payload, so the
                // receiver gets the message but not the errorCode. isAccept picks ACCPECT_FAILED
                // or REJECT_FAILED.
                resultSuccess(isAccept ? ACCPECT_FAILED : REJECT_FAILED, errorMsg);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "processInvitation onSuccess homeId=" + homeId + " action=" + isAccept);
                resultSuccess(isAccept ? ACCPECT_SUCCESS : REJECT_SUCCESS, null);
                // Only an acceptance posts the join event; a rejection posts nothing.
                if (isAccept) {
                    TuyaSmartSdk.getEventBus().post(new FamilyJoinEventModel());
                }
            }
        });
    }

    @Override
    public void processInvitationByShareCode(String shareCode) {
        // Looked up on each call rather than held in a field. If it is null, the method returns
        // without reporting any code.
        IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
        if (familyUseCase == null) return;
        familyUseCase.joinFamily(shareCode, new IFamilyDataCallback<BizResponseData>() {
            @Override
            public void onSuccess(BizResponseData result) {
                // Reuses ACCPECT_SUCCESS, so the receiver handles a share-code join the same way
                // as an accepted invitation.
                resultSuccess(ACCPECT_SUCCESS, null);
                TuyaSmartSdk.getEventBus().post(new FamilyJoinEventModel());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(ACCEPT_FAILED_BY_SHARE_CODE, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
