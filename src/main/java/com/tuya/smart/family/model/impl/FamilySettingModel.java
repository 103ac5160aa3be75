/*
 * Backs family settings: it lists members, dismisses or leaves a family, renames it, changes a
 * member's role and fetches the invitation message. Each of these is an asynchronous request
 * reported under a success/failure WHAT pair. Family-level calls go through the IFamilyUseCase
 * held in a field, which onDestroy releases. Role and invitation calls get the member use case
 * from FamilyMemberManager on each call. getDefaultFamilyBean is the one synchronous method and
 * returns its FamilyBean directly rather than through a code.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;
import com.tuya.smart.family.model.IFamilySettingModel;

import java.util.List;

public class FamilySettingModel extends BaseModel implements IFamilySettingModel {
    private static final String TAG = FamilySettingModel.class.getSimpleName();

    /**
     * Codes are unique only within this model. In most pairs the failure code is the success code
     * plus one; the role pair reverses this, with 17 for success and 16 for failure.
     */
    public static final int WHAT_ROOM_COUNT = 1;
    public static final int WHAT_MEMBERS = 2;
    public static final int WHAT_MEMBERS_FAIL = 3;
    public static final int WHAT_REMOVE_FAMILY_SUC = 4;
    public static final int WHAT_REMOVE_FAMILY_FAIL = 5;
    public static final int WHAT_LEAVE_FAMILY_SUC = 6;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 7;

    public static final int WHAT_UPDATE_FAMILY_SUC = 8;
    public static final int WHAT_UPDATE_FAMILY_FAIL = 9;

    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 17;
    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 16;
    public static final int WHAT_GET_DEFAULT_FAMILY_SUC = 18;
    public static final int WHAT_GET_DEFAULT_FAMILY_FAIL = 19;
    /**
     * The invitation pair, 34 and 68, sits outside the run of the other values, so any new code
     * must be checked against every value listed here.
     */
    public static final int WHAT_GET_INVITE_MSG_SUC = 34;
    public static final int WHAT_GET_INVITE_MSG_FAIL = 68;

    private final IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();

    public FamilySettingModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        if (familyUseCase != null)
            familyUseCase.onDestroy();
    }

    @Override
    public void getRoomCount() {
        // Reports a fixed value at once, without any request.
        resultSuccess(WHAT_ROOM_COUNT, 6);
    }

    @Override
    public void getMembers(long homeId) {
        // With no use case the method returns silently, so the receiver gets neither WHAT_MEMBERS
        // nor WHAT_MEMBERS_FAIL.
        if (familyUseCase == null) return;
        familyUseCase.getFamilyMemberList(homeId, new IFamilyDataCallback<BizResponseData<List<MemberBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<MemberBean>> result) {
                // Forwards the member list from inside the response wrapper, not the wrapper
                // itself.
                resultSuccess(WHAT_MEMBERS, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_MEMBERS_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void removeFamily(long homeId) {
        if (familyUseCase == null) return;
        // The id is logged before the request so a later failure can be matched to the family it
        // was for.
        L.d(TAG, "removeFamily is called homeId=" + homeId);
        familyUseCase.dismissFamily(homeId, new IFamilyDataCallback<BizResponseData>() {
            @Override
            public void onSuccess(BizResponseData result) {
                // Success carries no payload; the code alone tells the receiver the dismissal went
                // through.
                resultSuccess(WHAT_REMOVE_FAMILY_SUC, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REMOVE_FAMILY_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void leaveFamily(long homeId, long memberId) {
        if (familyUseCase == null) return;
        // Both ids are logged before the request. memberId is the member who leaves the family
        // given by homeId.
        L.d(TAG, "leaveFamily is called homeId=" + homeId + " memberId=" + memberId);
        familyUseCase.leaveFamily(homeId, memberId, new IFamilyDataCallback<BizResponseData>() {
            @Override
            public void onSuccess(BizResponseData result) {
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        // Looked up by interface name on each call; the result is null when no such service is
        // registered.
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        FamilyBean defaultFamilyBean = null;
        // Needs both the use case and the service; if either is missing, null is returned, so
        // callers must handle a null FamilyBean.
        if (familyUseCase != null && familyService != null) {
            // The service's current home id is what selects the family the use case returns.
            defaultFamilyBean = familyUseCase.getDefaultFamilyBean(familyService.getCurrentHomeId());
        }
        return defaultFamilyBean;
    }

    @Override
    public void updateFamilyName(FamilyBean familybean) {
        if (familyUseCase == null) return;
        // The update is built from the bean's current name, coordinates and address, with null for
        // rooms. Unlike AddFamilyModel.updateFamily, setForComplete is not called here.
        CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(familybean.getFamilyName(), familybean.getLon(),
                familybean.getLat(), familybean.getAddress(), null);
        familyUseCase.updateFamily(familybean.getHomeId(), requestBean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // A new Object is sent as a non-null marker; the family returned in result is not
                // forwarded.
                resultSuccess(WHAT_UPDATE_FAMILY_SUC, new Object());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_FAMILY_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateMemberBean(final MemberBean memberBean) {
        // Only the member id, admin flag and role are copied into the wrapper; no other MemberBean
        // field is sent.
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        MemberWrapperBean memberWrapperBean = builder.setMemberId(memberBean.getMemberId())
                .setAdmin(memberBean.isAdmin())
                .setRole(memberBean.getRole())
                .build();
        FamilyMemberManager.newInstance().getMemberUseCase()
                .updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onSuccess() {
                // The caller's own memberBean is reported on success, so the receiver can update
                // that entry without fetching the members again.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getInviteMessage(long homeId) {
        // The member use case is fetched on each call, so onDestroy has nothing of it to release.
        FamilyMemberManager.newInstance().getMemberUseCase()
                .getInvitationMessage(homeId, new IFamilyMemberDataCallback<InvitationMessageBean>() {
            @Override
            public void onSuccess(InvitationMessageBean result) {
                resultSuccess(WHAT_GET_INVITE_MSG_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_INVITE_MSG_FAIL, errorCode, errorMessage);
            }
        });
    }
}
