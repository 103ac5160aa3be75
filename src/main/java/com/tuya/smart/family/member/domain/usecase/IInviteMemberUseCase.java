/*
 * Handles the invitation side of membership. It creates, re-sends and cancels an invitation, reads
 * a home's invitation message and invited members, edits an invited member, answers an invitation,
 * and looks up a family by invite code. Creating and listing use the home id, while later steps
 * address the invitation by its id. onDestroy releases the use case.
 */
package com.tuya.smart.family.member.domain.usecase;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import java.util.List;

/**
 * Member use case: InviteMember.
 */
public interface IInviteMemberUseCase {
    void getInvitationMessage(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback);
    void inviteMember(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback);
    void reInviteMember(long invitationId, IFamilyMemberDataCallback<InvitationMessageBean> callback);
    void cancelInviteMember(long invitationId, IFamilyMemberResultCallback callback);
    void getInvitationMembers(long homeId, IFamilyMemberDataCallback<List<MemberBean>> callback);
    void updateMemberByInvitation(long invitationId, MemberBean memberBean, IFamilyMemberDataCallback<Boolean> listener);
    void processInvitation(long homeId, boolean isAccept, IFamilyMemberResultCallback callback);
    void getInvitationFamilyInfo(String inviteCode, IFamilyMemberDataCallback<InviteFamilyInfoBean> callback);
    void onDestroy();
}
