/*
 * Facade over member operations. It reads the current user and device beans directly from the home
 * SDK and forwards every other request to a small use case class that reports through the caller's
 * callback. Most methods build a fresh use case per call and keep no state. Two are stored in
 * fields: the role use case, replaced on every getFamilyEditConfig call, and the invite use case,
 * created on first use by updateMemberByInvitation or getInvitationMembers. The two onDestroy
 * methods reach only these stored instances.
 */
package com.tuya.smart.family.member.domain;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.api.bean.MemberDeviceBean;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import com.tuya.smart.family.member.IMemberUseCase;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.family.member.domain.bean.MemberWrapperBean;
import com.tuya.smart.family.member.domain.usecase.IInviteMemberUseCase;
import com.tuya.smart.family.member.domain.usecase.IMemberRoleUseCase;
import com.tuya.smart.family.member.domain.usecase.impl.AddMemberUseCase;
import com.tuya.smart.family.member.domain.usecase.impl.FamilyMemberUseCase;
import com.tuya.smart.family.member.domain.usecase.impl.InviteMemberUseCase;
import com.tuya.smart.family.member.domain.usecase.impl.MemberAccountUseCase;
import com.tuya.smart.family.member.domain.usecase.impl.MemberRoleUseCase;
import com.tuya.smart.family.member.domain.usecase.impl.RemoveMemberUseCase;
import com.tuya.smart.family.member.domain.usecase.impl.RightSettingUseCase;
import com.tuya.smart.family.member.domain.usecase.impl.UpdateMemberUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public class MemberUseCase implements IMemberUseCase {

    /**
     * Holds only the use case from the latest getFamilyEditConfig call. An earlier one is replaced
     * and is no longer reachable from onMemberRoleUseCaseDestroy.
     */
    private IMemberRoleUseCase memberRoleUseCase;

    /**
     * Created lazily and shared by updateMemberByInvitation and getInvitationMembers. The other
     * invitation methods build their own instances, which onInviteMemberUseCaseDestroy does not
     * reach.
     */
    private IInviteMemberUseCase inviteMemberUseCase;


    public static MemberUseCase newInstance() {
        return new MemberUseCase();
    }


    @Override
    public User getCurrentUser() {
        // Synchronous read from the SDK user instance; no callback is involved.
        return TuyaHomeSdk.getUserInstance().getUser();
    }

    @Override
    public DeviceBean getDeviceBean(String deviceId) {
        // Synchronous lookup by device id in the SDK data instance.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
    }


    @Override
    public void getMemberList(long mHomeId, IFamilyMemberDataCallback<List<MemberBean>> callback) {
        // The member list, self info, single member info and member device list each go through a
        // new FamilyMemberUseCase per call.
        FamilyMemberUseCase.newInstance().getMemberList(mHomeId, callback);
    }

    @Override
    public void getMemberSelfInfo(long mHomeId, IFamilyMemberDataCallback<MemberBean> callback) {
        FamilyMemberUseCase.newInstance().getMemberSelfInfo(mHomeId, callback);
    }

    @Override
    public void getMemberInfo(long mHomeId, long memberId, IFamilyMemberDataCallback<MemberBean> callback) {
        FamilyMemberUseCase.newInstance().getMemberInfo(mHomeId, memberId, callback);
    }


    @Override
    public void addMember(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<MemberBean> callback) {
        // Adding, updating and removing members each use their own one-shot use case, and results
        // arrive only through the callback.
        AddMemberUseCase.newInstance().addMember(addMemberWrapperBean, callback);
    }

    @Override
    public void updateMember(MemberWrapperBean memberWrapperBean, IFamilyMemberResultCallback callback) {
        UpdateMemberUseCase.newInstance().updateMember(memberWrapperBean, callback);
    }

    @Override
    public void getInvitationMessage(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        // These invitation calls (message, invite, re-invite, cancel, family info by code, and
        // processInvitation) each use a fresh InviteMemberUseCase, separate from the stored field.
        InviteMemberUseCase.newInstance().getInvitationMessage(homeId, callback);
    }

    @Override
    public void inviteMember(long homeId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        InviteMemberUseCase.newInstance().inviteMember(homeId, callback);
    }

    @Override
    public void reInviteMember(long invitationId, IFamilyMemberDataCallback<InvitationMessageBean> callback) {
        // Re-invite and cancel are keyed by an invitation id, not by the home id.
        InviteMemberUseCase.newInstance().reInviteMember(invitationId, callback);
    }

    @Override
    public void cancelInviteMember(long invitationId, IFamilyMemberResultCallback callback) {
        InviteMemberUseCase.newInstance().cancelInviteMember(invitationId, callback);
    }

    @Override
    public void getInvitationFamilyInfo(String inviteCode, IFamilyMemberDataCallback<InviteFamilyInfoBean> callback) {
        InviteMemberUseCase.newInstance().getInvitationFamilyInfo(inviteCode, callback);
    }

    @Override
    public void removeMember(long homeId, long memberId, IFamilyMemberResultCallback callback) {
        RemoveMemberUseCase.newInstance().removeMember(homeId, memberId, callback);
    }


    @Override
    public void getFamilyEditConfig(IFamilyMemberDataCallback<Boolean> callback) {
        // Each call stores a new role use case, so onMemberRoleUseCaseDestroy reaches only the
        // most recent one.
        memberRoleUseCase = MemberRoleUseCase.newInstance();
        memberRoleUseCase.getFamilyEditConfig(callback);
    }

    @Override
    public void onMemberRoleUseCaseDestroy() {
        // Does nothing until getFamilyEditConfig has run. The field is not cleared afterwards, so
        // repeated calls reach the same instance again.
        if (memberRoleUseCase != null) {
            memberRoleUseCase.onDestroy();
        }
    }

    @Override
    public void updateMemberByInvitation(long invitationId, MemberBean memberBean, IFamilyMemberDataCallback<Boolean> callback) {
        // Uses the stored instance so that onInviteMemberUseCaseDestroy can later reach it.
        if (inviteMemberUseCase == null) {
            inviteMemberUseCase = InviteMemberUseCase.newInstance();
        }
        inviteMemberUseCase.updateMemberByInvitation(invitationId, memberBean, callback);
    }

    @Override
    public void onInviteMemberUseCaseDestroy() {
        // Does nothing until updateMemberByInvitation or getInvitationMembers has run. The
        // reference is kept, so a later call to either reuses this same instance.
        if (inviteMemberUseCase != null) {
            inviteMemberUseCase.onDestroy();
        }
    }

    @Override
    public void getInvitationMembers(long homeId, IFamilyMemberDataCallback<List<MemberBean>> callback) {
        if (inviteMemberUseCase == null) {
            inviteMemberUseCase = InviteMemberUseCase.newInstance();
        }
        inviteMemberUseCase.getInvitationMembers(homeId, callback);
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IFamilyMemberResultCallback callback) {
        // Saving and reading scene and room permissions each use a new RightSettingUseCase. Scenes
        // are identified by rule id strings and rooms by Long ids.
        RightSettingUseCase.newInstance().saveAuthSceneList(homeId, memberId, ruleIds, callback);
    }

    @Override
    public void getAuthSceneList(long homeId, long memberId, IFamilyMemberDataCallback<List<SceneAuthBean>> callback) {
        RightSettingUseCase.newInstance().getAuthSceneList(homeId, memberId, callback);
    }

    @Override
    public void getAuthRoomList(long homeId, long memberId, IFamilyMemberDataCallback<List<RoomAuthBean>> callback) {
        RightSettingUseCase.newInstance().getAuthRoomList(homeId, memberId, callback);
    }

    @Override
    public void getMemberDeviceList(long relationId, IFamilyMemberDataCallback<Map<String, List<MemberDeviceBean>>> callback) {
        // Keyed by relation id rather than by home and member id, and the result maps string keys
        // to lists of member devices.
        FamilyMemberUseCase.newInstance().getMemberDeviceList(relationId, callback);
    }

    @Override
    public void addMemberAccount(MemberWrapperBean addMemberWrapperBean, IFamilyMemberDataCallback<String> callback) {
        // Account creation reports its outcome to the callback as a String.
        MemberAccountUseCase.newInstance().addMemberAccount(addMemberWrapperBean, callback);
    }

    @Override
    public void saveAuthRoomList(long homeId, long memberId, List<Long> rooms, IFamilyMemberResultCallback callback) {
        RightSettingUseCase.newInstance().saveAuthRoomList(homeId, memberId, rooms, callback);
    }

    @Override
    public void processInvitation(long homeId, boolean agree, IFamilyMemberResultCallback callback) {
        // agree chooses between accepting and declining the invitation to the given home.
        InviteMemberUseCase.newInstance().processInvitation(homeId, agree, callback);
    }


}
