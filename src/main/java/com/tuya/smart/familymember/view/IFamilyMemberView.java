/*
 * Callbacks from the member presenter: results of loading devices and members, renaming, changes
 * to role, admin flag and avatar, invitations, and removal. Each failure callback carries an
 * errorCode and an errorMsg. updateData delivers the family's member list, and
 * getMemberDeviceListSuc delivers a raw map whose values the page treats as lists.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import java.util.HashMap;
import java.util.List;

/**
 * The page of one member.
 */
public interface IFamilyMemberView extends IRightSettingView {
    void getMemberDeviceListFail(String errorCode, String errorMsg);

    void getMemberDeviceListSuc(HashMap map);

    void leaveFamilyFail(String errorCode, String errorMsg);

    void onCancelInvitationFail(String errorCode, String errorMsg);

    void onCancelInvitationSuc();

    void onReInviteMemberSuc(InvitationMessageBean invitationMessageBean);

    void removeFamilySuc();

    void updateData(List<MemberBean> list);

    void updateMemberAdminStatusFail(String errorCode, String errorMsg);

    void updateMemberAdminSuc();

    void updateMemberAvatarFail(String errorCode, String errorMsg);

    void updateMemberAvatarSuc(String value);

    void updateMemberNameFail(String errorCode, String errorMsg);

    void updateMemberNameSuc(String value);

    void updateMemberRoleFail(String errorCode, String errorMsg);

    void updateMemberRoleSuc(Integer value);
}
