/*
 * Reads and saves which rooms and scenes a member of a home may use. Rooms are identified by Long
 * ids and scenes by String rule ids. Reads return one auth bean per room or scene, and saves
 * report only success or failure. onDestroy releases the use case.
 */
package com.tuya.smart.family.member.domain.usecase;

import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import java.util.List;

/**
 * Member use case: RightSetting.
 */
public interface IRightSettingUseCase {
    void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IFamilyMemberResultCallback callback);
    void getAuthSceneList(long homeId, long memberId, IFamilyMemberDataCallback<List<SceneAuthBean>> callback);
    void getAuthRoomList(long homeId, long memberId, IFamilyMemberDataCallback<List<RoomAuthBean>> callback);
    void saveAuthRoomList(long homeId, long memberId, List<Long> rooms, IFamilyMemberResultCallback callback);
    void onDestroy();
}
