/*
 * Adds five callbacks to onFamilyShift with no default bodies, so an implementer must write all
 * six, both onNotifyNoneFamily forms included.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * A family change observer that is also told about removed, renamed and missing families.
 */
public interface OnFamilyChangeExObserver2 extends OnFamilyChangeObserver {
    void onNotifyNoneFamily();

    void onNotifyNoneFamily(boolean whenFamilyRemove);

    void onCurrentFamilyRemoved(long familyId, String currentFamilyName, boolean byCurrentUser);

    void onCurrentFamilyNameChanged(String currentFamilyName);

    /**
     * Gets the whole list and the current family as the home SDK's HomeBean.
     */
    void onNotifyAvailableFamiliesChanged(List<HomeBean> availableFamilies, HomeBean currentFamily);
}
