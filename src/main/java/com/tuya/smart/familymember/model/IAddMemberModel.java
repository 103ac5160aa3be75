/*
 * Model of the add-member page. It sends a new member together with its allowed rooms and scene
 * ids, looks up a family's name, and is released through onDestroy.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import java.util.List;

/**
 * Model of the AddMember screen.
 */
public interface IAddMemberModel extends IRightSettingModel {
    void onDestroy();
    void addMember(MemberBean memberBean, List<RoomAuthBean> authRoomBeans, List<String> scenes);
    void requestFamilyName(long id);
}
