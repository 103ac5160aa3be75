/*
 * Handles member management for a family: listing members and their authorized devices, and
 * changing a member's name, role, admin flag or avatar. It also removes members and resends or
 * cancels invitations. Each action builds a request for the member use case and reports back
 * through resultSuccess or resultError with a matching pair of WHAT codes. Members with a positive
 * invitation id have their name and role updated through the invitation endpoint instead of the
 * regular update. The one piece of state is the use case cached for those invitation calls, which
 * onDestroy releases.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.bean.MemberDeviceBean;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.IMemberUseCase;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;
import com.tuya.smart.familymember.model.IFamilyMemberModel;

import java.util.List;
import java.util.Map;

public class FamilyMemberModel extends BaseRightModel implements IFamilyMemberModel {

    private static final String TAG = "FamilyMemberModel";

    /**
     * Success and failure codes come in pairs per action; none of them equals the inherited
     * 0x1F–0x22 codes.
     */
    public static final int WHAT_GET_MEMBER_DEVICE_SUC = 0x03;
    public static final int WHAT_GET_MEMBER_DEVICE_FAIL = 0x04;

    public static final int WHAT_UPDATE_MEMBER_NAME_SUC = 0x0B;
    public static final int WHAT_UPDATE_MEMBER_NAME_FAIL = 0x15;

    public static final int WHAT_UPDATE_MEMBER_ADMIN_SUC = 0x0C;
    public static final int WHAT_UPDATE_MEMBER_ADMIN_FAIL = 0x16;

    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 0x0E;
    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 0x18;

    public static final int WHAT_UPDATE_MEMBER_AVATAR_SUC = 0x0D;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_FAIL = 0x17;

    public static final int WHAT_MEMBERS = 0x32;
    public static final int WHAT_MEMBERS_FAIL = 0x33;

    public static final int WHAT_LEAVE_FAMILY_SUC = 0x36;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 0x37;

    public static final int WHAT_REINVITE_MEMBER_SUC = 0x30;
    public static final int WHAT_REINVITE_MEMBER_FAIL = 0x60;

    public static final int WHAT_CANCEL_INVITE_SUC = 0xC0;
    public static final int WHAT_CANCEL_INVITE_FAIL = 0x180;


    /**
     * Assigned lazily, and only by the two invitation-update methods; every other action fetches a
     * use case per call and never stores it.
     */
    private IMemberUseCase memberUseCase;

    public FamilyMemberModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        // Released only if an invitation update ran, since nothing else assigns the field.
        if (memberUseCase != null) {
            memberUseCase.onInviteMemberUseCaseDestroy();
        }
    }

    /**
     * 获取成员授权设备列表
     */
    @Override
    public void getMemberDeviceList(long memberId) {
        // The payload is the map of device lists exactly as the use case returns it.
        FamilyMemberManager.newInstance().getMemberUseCase().getMemberDeviceList(memberId, new IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>>() {
            @Override
            public void onSuccess(Map<String, List<MemberDeviceBean>> result) {
                resultSuccess(WHAT_GET_MEMBER_DEVICE_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_GET_MEMBER_DEVICE_FAIL, errorCode, errorMsg);
            }
        });
    }

    /**
     * 更改成员名称
     */
    @Override
    public void updateMemberName(MemberBean memberBean) {
        // A member with a positive invitation id is renamed through the invitation endpoint; for
        // example, invitation id 12 goes there, while 0 falls through to the regular update below.
        if (isShareMember(memberBean)) {
            updateInvitationMemberName(memberBean);
            return;
        }
        // The regular update sends id, role, new name and admin flag together, so the current role
        // and admin state travel with the rename.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean
                .Builder()
                .setMemberId(memberBean.getMemberId())
                .setRole(memberBean.getRole())
                .setNickName(memberBean.getMemberName())
                .setAdmin(memberBean.isAdmin())
                .build();
        FamilyMemberManager.newInstance().getMemberUseCase().updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                // Reports the name that was sent, read back from the wrapper.
                resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, memberWrapperBean.getNickName());
            }
        });
    }

    /**
     * 更新成员是否是管理员
     */
    @Override
    public void updateMemberIsAdmin(MemberBean memberBean) {
        // Invitation members go through updateInvitationMemberRole, so their result arrives under
        // the role codes rather than the admin codes.
        if (isShareMember(memberBean)) {
            updateInvitationMemberRole(memberBean);
            return;
        }
        // Sends id, name and the admin flag; the role is not set in this request.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean
                .Builder()
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setAdmin(memberBean.isAdmin())
                .build();
        FamilyMemberManager.newInstance().getMemberUseCase().updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_ADMIN_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                // The success payload is only an empty string, so the receiver must already hold
                // the new flag value.
                resultSuccess(WHAT_UPDATE_MEMBER_ADMIN_SUC, "");
            }
        });
    }

    /**
     * 更改成员角色
     */
    @Override
    public void updateMemberRole(MemberBean memberBean) {

        // Same invitation routing as the other updates, chosen by a positive invitation id.
        if (isShareMember(memberBean)) {
            updateInvitationMemberRole(memberBean);
            return;
        }
        // Sends id, name and the new role, without the admin flag.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean
                .Builder()
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setRole(memberBean.getRole())
                .build();
        FamilyMemberManager.newInstance().getMemberUseCase().updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                // The role is read from the caller's bean when the callback fires, not when the
                // request was built.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean.getRole());
            }
        });
    }


    /**
     * 更改成员头像
     */
    @Override
    public void updateMemberAvatar(MemberBean memberBean) {
        // Avatar changes skip the invitation check and always use the regular update, sending the
        // head picture URL together with the name and the admin flag.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean
                .Builder()
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setAdmin(memberBean.isAdmin())
                .build();
        FamilyMemberManager.newInstance().getMemberUseCase().updateMember(memberWrapperBean, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_AVATAR_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_MEMBER_AVATAR_SUC, "");
            }
        });
    }

    @Override
    public void reInviteMember(long invitationId) {
        FamilyMemberManager.newInstance().getMemberUseCase().reInviteMember(invitationId, new IFamilyMemberDataCallback<InvitationMessageBean>() {
            @Override
            public void onSuccess(InvitationMessageBean invitationMessageBean) {
                // Forwards the invitation message bean that the use case returns.
                resultSuccess(WHAT_REINVITE_MEMBER_SUC, invitationMessageBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_REINVITE_MEMBER_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void cancelInvite(long invitationId) {
        // Success carries an empty string, so only the code tells the receiver that the
        // cancellation went through.
        FamilyMemberManager.newInstance().getMemberUseCase().cancelInviteMember(invitationId, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_CANCEL_INVITE_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_CANCEL_INVITE_SUC, "");
            }
        });
    }

    @Override
    public void updateInvitationMemberName(final MemberBean member) {
        // Fetches and caches the use case on first use, so that onDestroy can release it.
        if (memberUseCase == null) {
            memberUseCase = FamilyMemberManager.newInstance().getMemberUseCase();
        }
        // The whole bean is sent along with its invitation id; success reports the member name
        // taken from that same bean.
        memberUseCase.updateMemberByInvitation(member.getInvitationId(), member, new IFamilyMemberDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, member.getMemberName());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void updateInvitationMemberRole(final MemberBean bean) {

        if (memberUseCase == null) {
            memberUseCase = FamilyMemberManager.newInstance().getMemberUseCase();
        }
        // Serves both role and admin changes for invitation members, so both report the role codes
        // with the bean's role as payload.
        memberUseCase.updateMemberByInvitation(bean.getInvitationId(), bean, new IFamilyMemberDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, bean.getRole());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getMembers(long homeId) {
        FamilyMemberManager.newInstance().getMemberUseCase().getMemberList(homeId, new IFamilyMemberDataCallback<List<MemberBean>>() {
            @Override
            public void onSuccess(List<MemberBean> result) {
                resultSuccess(WHAT_MEMBERS, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_MEMBERS_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void removeMember(long homeId, long memberId) {
        // Removal reports under the leave-family codes, with null as the success payload.
        FamilyMemberManager.newInstance().getMemberUseCase().removeMember(homeId, memberId, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
            }
        });
    }

    private boolean isShareMember(MemberBean memberBean) {
        // A null bean counts as a regular member; only an invitation id above zero selects the
        // invitation path.
        return (memberBean != null && memberBean.getInvitationId() > 0);
    }
}
