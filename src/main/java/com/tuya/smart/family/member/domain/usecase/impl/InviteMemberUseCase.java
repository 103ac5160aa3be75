/*
 * Runs the family-invitation operations by forwarding each request to one of three places: the
 * member API of TuyaHomeSdk, a FamilyMemberRepository owned by this instance, or an
 * AbsFamilyService found through MicroServiceManager. Each outcome is relayed to the caller's
 * callback. SDK results are turned into the module's InvitationMessageBean or MemberBean before
 * being passed on. Error codes and messages are passed through unchanged. The repository is
 * created with each instance and is handed its own onDestroy when this use case is destroyed.
 */
package com.tuya.smart.family.member.domain.usecase.impl;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.member.domain.data.source.FamilyMemberRepository;
import com.tuya.smart.family.member.domain.usecase.IInviteMemberUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 邀请家庭成员
 */

public class InviteMemberUseCase implements IInviteMemberUseCase {
    private final static String TAG = "InviteMemberUseCase";
    /**
     * Serves the invitation-member list and invitation updates. Despite the field name, it holds a
     * repository, created per use case and released in onDestroy.
     */
    private FamilyMemberRepository familyMemberPresenter = new FamilyMemberRepository();
    /**
     * Looked up once when the instance is built; processInvitation checks it for null before using
     * it.
     */
    private AbsFamilyService absFamilyService =
        MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    /**
     * Each call gives a new instance with its own repository and its own service lookup.
     */
    public static IInviteMemberUseCase newInstance() {
        return new InviteMemberUseCase();
    }

    @Override
    public void getInvitationMessage(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        // Only the message content text and the invitation code of the SDK result are copied into
        // the InvitationMessageBean handed to the caller.
        TuyaHomeSdk.getMemberInstance().getInvitationMessage(homeId, new ITuyaDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean inviteMessageBean) {
                InvitationMessageBean bean = new InvitationMessageBean(inviteMessageBean.getInvitationMsgContent(),
                    inviteMessageBean.getInvitationCode());
                callback.onSuccess(bean);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });

    }

    @Override
    public void inviteMember(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        // Issues the same getInvitationMessage request as the method above and maps it the same
        // way, so both entry points give the caller an identical message-and-code result for the
        // home.
        TuyaHomeSdk.getMemberInstance().getInvitationMessage(homeId, new ITuyaDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean inviteMessageBean) {
                InvitationMessageBean bean = new InvitationMessageBean(inviteMessageBean.getInvitationMsgContent(),
                    inviteMessageBean.getInvitationCode());
                callback.onSuccess(bean);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });

    }

    @Override
    public void reInviteMember(long invitationId, final IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        // Works from an invitation id rather than a home id. The renewed message is mapped like
        // the others, keeping only its content and code.
        TuyaHomeSdk.getMemberInstance().reInviteMember(invitationId, new ITuyaDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean inviteMessageBean) {
                InvitationMessageBean bean = new InvitationMessageBean(inviteMessageBean.getInvitationMsgContent(),
                    inviteMessageBean.getInvitationCode());
                callback.onSuccess(bean);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void cancelInviteMember(long invitationId, final IFamilyMemberResultCallback callback) {
        // Cancelling returns no data, so the result callback reports only success, or the error
        // code and message.
        TuyaHomeSdk.getMemberInstance().cancelMemberInvitationCode(invitationId, new IResultCallback() {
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
    public void getInvitationMembers(long homeId, final IFamilyMemberDataCallback<List<MemberBean>> callback) {
        // Fetches through the repository rather than the SDK, then converts each
        // InvitationMemberBean into a MemberBean.
        familyMemberPresenter.getInvitationMembers(homeId, new IFamilyMemberDataCallback<List<InvitationMemberBean>>() {
            @Override
            public void onSuccess(List<InvitationMemberBean> result) {
                // A null or empty result still yields a non-null empty list, so onSuccess always
                // receives something the caller can iterate.
                List<MemberBean> memberList = new ArrayList<>();
                if (result != null && !result.isEmpty()) {
                    for (InvitationMemberBean memberBean : result) {
                        // dealStatus becomes memberStatus, gid becomes homeId and name becomes
                        // memberName; the remaining fields copy across under the same names.
                        MemberBean member = new MemberBean();
                        member.setAdmin(memberBean.isAdmin());
                        member.setMemberName(memberBean.getName());
                        member.setMemberStatus(memberBean.getDealStatus());
                        member.setRole(memberBean.getRole());
                        member.setInvitationCode(memberBean.getInvitationCode());
                        member.setInvitationId(memberBean.getInvitationId());
                        member.setValidTime(memberBean.getValidTime());
                        member.setHomeId(memberBean.getGid());
                        member.setUid(memberBean.getUid());
                        memberList.add(member);
                    }
                }
                callback.onSuccess(memberList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateMemberByInvitation(long invitationId, MemberBean memberBean,
        IFamilyMemberDataCallback<Boolean> listener) {
        // Only the name and role of memberBean are sent. A null memberBean throws a
        // NullPointerException before any request is made. The listener goes straight to the
        // repository, which alone decides the Boolean it reports.
        familyMemberPresenter.updateMemberByInvitation(invitationId, memberBean.getMemberName(), memberBean.getRole(),
            listener);
    }

    @Override
    public void processInvitation(final long homeId, final boolean isAccept, final IFamilyMemberResultCallback callback) {
        // With no family service the method returns at once, and the callback is never invoked on
        // this path.
        if (absFamilyService == null) {
            return;
        }
        // isAccept chooses between accepting and declining the invitation for homeId. Both
        // outcomes are logged, with the home id and action on success or the error on failure,
        // before reaching the caller.
        absFamilyService.processInvitation(homeId, isAccept, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "processInvitation failed errorCode=" + errorCode + " errorMsg="+errorMsg);
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "processInvitation onSuccess homeId=" + homeId + " action="+isAccept);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void getInvitationFamilyInfo(String inviteCode, IFamilyMemberDataCallback<InviteFamilyInfoBean> callback) {
        // Looks up the family behind an invitation code. The SDK's InviteFamilyInfoBean is handed
        // back as is, with no conversion.
        TuyaHomeSdk.getMemberInstance().getInvitationFamilyInfo(inviteCode, new ITuyaDataCallback<InviteFamilyInfoBean>() {
            @Override
            public void onSuccess(InviteFamilyInfoBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destruction is passed on only to the repository; SDK requests and the family service are
        // not touched here.
        if (familyMemberPresenter != null) {
            familyMemberPresenter.onDestroy();
        }
    }
}
