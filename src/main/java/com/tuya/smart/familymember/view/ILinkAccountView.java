/*
 * Callbacks a member-to-account link page receives: loading start and finish, link success or
 * failure with code and message, the editor's member data, the family name, and a country with a
 * default flag.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.family.base.api.bean.MemberBean;

/**
 * The page that links a member to an account.
 */
public interface ILinkAccountView extends IRightSettingView {
    void linkAccountFail(String errorCode, String errorMsg);

    void linkAccountSuc(String value);

    void loadFinish();

    void loadStart();

    void onGetEditorInfo(MemberBean memberBean);

    void onGetFamilyName(String value);

    void setCountry(String countryName, String countryCode, boolean isDefault);
}
