/*
 * Model for the family list page: it loads the families, one family with its rooms, or a home's
 * extra info.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Model of the FamilyManage screen.
 */
public interface IFamilyManageModel {
    void onDestroy();
    void getFamilyBean();
    void getFamilyBeanWithRoom(long id, FamilyBean familyBean);
    void getFamilyExtraInfo(long homeId);
}
