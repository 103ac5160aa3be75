/*
 * Callbacks for the no-family page: the result of creating a family, and an invitation to show for
 * a given family.
 */
package com.tuya.smart.family.main.view.api.view;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * The page shown to a user who has no family.
 */
public interface INoFamilyView {
    void createFail(String errorCode, String errorMsg);

    void createSuc(FamilyBean familyBean);

    void showInvitationDialog(FamilyBean familyBean);
}
