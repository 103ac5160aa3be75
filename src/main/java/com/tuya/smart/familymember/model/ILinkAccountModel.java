/*
 * Model of the account-link page. It links an account with its role, rooms and scenes, and looks
 * up the family name and the editor's info.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import java.util.List;

/**
 * Model of the LinkAccount screen.
 */
public interface ILinkAccountModel extends IRightSettingModel {
    void linkAccount(Long homeId, long memberId, String countryCode, String account, int role, List<RoomAuthBean> authRoomBeans, List<String> scenes);
    void requestFamilyName(long id);
    void queryEditorInfo(Long homeId);
    void onDestroy();
}
