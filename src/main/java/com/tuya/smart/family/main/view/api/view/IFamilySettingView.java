/*
 * Callbacks for one family's settings page. They cover renaming, removing or leaving the family,
 * inviting members, updating one member, the member list and the room count. Most failures carry
 * an error code and message, but updateFamilyFail and inviteCodeLimitError carry a single string.
 */
package com.tuya.smart.family.main.view.api.view;

import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.bean.FamilyBean;
import java.util.List;

/**
 * The page of one family: its name, place, rooms and members.
 */
public interface IFamilySettingView {
    void getDefaultFamilySuc(FamilyBean familyBean);

    void inviteCodeLimitError(String value);

    void inviteMemberSuc();

    void leaveFamilyFail(String errorCode, String errorMsg);

    void removeFamilyFail(String errorCode, String errorMsg);

    void removeFamilySuc();

    void updateData(List<MemberBean> list);

    void updateFamilyFail(String value);

    void updateFamilySuc();

    void updateMemberSuc(MemberBean memberBean);

    void updateRoomCount(Integer value);
}
