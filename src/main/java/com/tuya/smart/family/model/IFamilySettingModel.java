/*
 * Model for one family's settings page. It covers the room count, members, renaming, removing or
 * leaving the family, updating a member and the invite message. Only getDefaultFamilyBean returns
 * its result directly.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.bean.FamilyBean;

/**
 * Model of the FamilySetting screen.
 */
public interface IFamilySettingModel {
    void onDestroy();
    void getRoomCount();
    void getMembers(long homeId);
    void removeFamily(long homeId);
    void leaveFamily(long homeId, long memberId);
    FamilyBean getDefaultFamilyBean();
    void updateFamilyName(FamilyBean familybean);
    void updateMemberBean(MemberBean memberBean);
    void getInviteMessage(long homeId);
}
