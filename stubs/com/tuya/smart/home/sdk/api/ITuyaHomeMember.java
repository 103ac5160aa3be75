/*
 * Stand-in for the device-cloud SDK: the members of homes, their invitations and their rights.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;
import java.util.Map;

public interface ITuyaHomeMember {
    void queryMemberList(long homeId, ITuyaGetMemberListCallback callback);

    void removeMember(long memberId, IResultCallback callback);

    void processInvitation(long homeId, boolean isAccept, IResultCallback callback);

    /** Adds a member by name; one with an account of this cloud is that user. */
    void addMember(MemberWrapperBean memberWrapperBean, ITuyaDataCallback<MemberBean> callback);

    void updateMember(MemberWrapperBean memberWrapperBean, IResultCallback callback);

    /** Links a member to the user with this account. */
    void addMemberAccount(long memberId, String countryCode, String account, int role, IResultCallback callback);

    /** A new invitation code for the home. */
    void getInvitationMessage(long homeId, ITuyaDataCallback<InviteMessageBean> callback);

    void reInviteMember(long invitationId, ITuyaDataCallback<InviteMessageBean> callback);

    void cancelMemberInvitationCode(long invitationId, IResultCallback callback);

    void getInvitationFamilyInfo(String invitationCode, ITuyaDataCallback<InviteFamilyInfoBean> callback);

    /** The devices of the member's home it may use, under "devices". */
    void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback);

    void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback);

    void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback);

    void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback);

    void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IResultCallback callback);
}
