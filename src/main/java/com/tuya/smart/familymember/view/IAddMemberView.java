/*
 * Callbacks from the add-member presenter: the add result, loading start and end, the chosen
 * country, account text, family name and role-view alpha.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.family.base.api.bean.MemberBean;

/**
 * The page that adds a member.
 */
public interface IAddMemberView extends IRightSettingView {
    void addMemberFail(String errorCode, String errorMsg);

    void addMemberSuc(MemberBean memberBean);

    void loadFinish();

    void loadStart();

    void onGetFamilyName(String value);

    void onPickRoleViewAlpha(float value);

    void setCountry(String countryName, String countryCode, boolean isDefault);

    void updateAccount(String value);
}
