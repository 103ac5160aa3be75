/*
 * Gathers every member operation a home's pages need behind one interface. It repeats, method for
 * method, the separate family-member, add, update, invite, remove, role, right-setting and account
 * use cases, and adds the current user and a device lookup. Results that carry data arrive through
 * IFamilyMemberDataCallback. Plain outcomes arrive through IFamilyMemberResultCallback. Both
 * report failure with an error code and message.
 */
package com.tuya.smart.family.member;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.bean.MemberDeviceBean;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import java.util.List;
import java.util.Map;

/**
 * Every member operation of a home in one place.
 */
public interface IMemberUseCase {
    User getCurrentUser();
    DeviceBean getDeviceBean(String deviceId);
    /**
     * The three reads differ only in scope: every member of the home, the caller's own entry, or
     * the entry for one memberId.
     */
    void getMemberList(long mHomeId, IFamilyMemberDataCallback<List<MemberBean>> callback);
    void getMemberSelfInfo(long mHomeId, IFamilyMemberDataCallback<MemberBean> callback);
    void getMemberInfo(long mHomeId, long memberId, IFamilyMemberDataCallback<MemberBean> callback);
    /**
     * addMember and addMemberAccount take the same MemberWrapperBean. addMember answers with a
     * MemberBean, addMemberAccount with a String.
     */
    void addMember(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<MemberBean> callback);
    void updateMember(MemberWrapperBean memberWrapperBean, IFamilyMemberResultCallback callback);
    void getInvitationMessage(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback);
    void inviteMember(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback);
    void reInviteMember(long invitationId, IFamilyMemberDataCallback<InvitationMessageBean> callback);
    void cancelInviteMember(long invitationId, IFamilyMemberResultCallback callback);
    void getInvitationFamilyInfo(String inviteCode, IFamilyMemberDataCallback<InviteFamilyInfoBean> callback);
    void removeMember(long homeId, long memberId, IFamilyMemberResultCallback callback);
    void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback);
    /**
     * This and onInviteMemberUseCaseDestroy are the only release hooks here: one for the role
     * operation, one for the invitation operations.
     */
    void onMemberRoleUseCaseDestroy();
    void updateMemberByInvitation(long invitationId, MemberBean memberBean, IFamilyMemberDataCallback<Boolean> callback);
    void onInviteMemberUseCaseDestroy();
    void getInvitationMembers(long homeId, IFamilyMemberDataCallback<List<MemberBean>> callback);
    /**
     * Scene rights are saved as String rule ids and room rights as Long room ids. Each save
     * reports only success or failure.
     */
    void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IFamilyMemberResultCallback callback);
    void getAuthSceneList(long homeId, long memberId, IFamilyMemberDataCallback<List<SceneAuthBean>> callback);
    void getAuthRoomList(long homeId, long memberId, IFamilyMemberDataCallback<List<RoomAuthBean>> callback);
    /**
     * The devices come back as a map from String keys to lists of MemberDeviceBean. They are
     * fetched by relationId, not by home and member id.
     */
    void getMemberDeviceList(long relationId, IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>> callback);
    void addMemberAccount(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<String> callback);
    void saveAuthRoomList(long homeId, long memberId, List<Long> rooms, IFamilyMemberResultCallback callback);
    /**
     * agree set to true accepts the invitation to the home; false declines it.
     */
    void processInvitation(long homeId, boolean agree, IFamilyMemberResultCallback callback);
}
