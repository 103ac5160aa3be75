/*
 * Model of the member page. It covers the member's devices, name, admin flag, role and avatar,
 * invitations, the family's member list and removal, plus the shared rights queries.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.family.base.api.bean.MemberBean;

/**
 * Model of the FamilyMember screen.
 */
public interface IFamilyMemberModel extends IRightSettingModel {
    void onDestroy();
    void getMemberDeviceList(long memberId);
    void updateMemberName(MemberBean memberBean);
    void updateMemberIsAdmin(MemberBean memberBean);
    void updateMemberRole(MemberBean memberBean);
    void updateMemberAvatar(MemberBean memberBean);
    void reInviteMember(long invitationId);
    void cancelInvite(long invitationId);
    void updateInvitationMemberName(MemberBean member);
    void updateInvitationMemberRole(MemberBean bean);
    void getMembers(long homeId);
    void removeMember(long homeId, long memberId);
}
