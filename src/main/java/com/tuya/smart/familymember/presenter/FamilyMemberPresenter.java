/*
 * Presents one member's details and the family member list. Each public action forwards to
 * FamilyMemberModel, and handleMessage routes the model's result codes to the matching view
 * callback. Name and role results, success or failure, also send a reset event carrying the member
 * id given at construction. The constructor fetches that member's devices straight away when the
 * id is positive. Every message afterwards also reaches RightSettingPresenter.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.utils.MemberEventUtils;
import com.tuya.smart.familymember.model.IFamilyMemberModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.FamilyMemberModel;
import com.tuya.smart.familymember.view.IFamilyMemberView;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class FamilyMemberPresenter extends RightSettingPresenter {

    private static final String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";
    private IFamilyMemberModel mFamilyModel;
    private IFamilyMemberView mView;
    /**
     * A single slot, so the latest updateMemberAvatar call decides what an avatar success shows.
     */
    private String filePath;
    /**
     * Fixed at construction and used for the device query and the reset events. removeMember takes
     * its own ids instead.
     */
    private long mMemberId;

    public FamilyMemberPresenter(Context context, long memberId, IFamilyMemberView view) {
        super(context, view);
        // Built with the superclass handler, so the model's replies arrive in handleMessage.
        mFamilyModel = new FamilyMemberModel(context, mHandler);
        mView = view;
        mMemberId = memberId;
        // Runs last, after the model and member id are set, because it needs both.
        getMemberDevices();
    }

    public void updateMemberName(MemberBean member) {
        mFamilyModel.updateMemberName(member);
    }

    public void updateMemberIsAdmin(MemberBean member) {
        mFamilyModel.updateMemberIsAdmin(member);
    }

    public void updateMemberRole(MemberBean member) {
        mFamilyModel.updateMemberRole(member);
    }

    public void updateMemberAvatar(MemberBean member, String file) {
        mFamilyModel.updateMemberAvatar(member);
        // The avatar path is stored after the request is sent. WHAT_UPDATE_MEMBER_AVATAR_SUC later
        // reads it to show the new avatar.
        this.filePath = file;
    }

    public void getMemberDevices() {
        // A member id of 0 or below sends no request. For example, 0 leads to no device list
        // message at all.
        if (mMemberId > 0) {
            mFamilyModel.getMemberDeviceList(mMemberId);
        }
    }


    public void reInviteMember(long messageId) {
        mFamilyModel.reInviteMember(messageId);
    }

    public void cancelInviteMember(long messageId) {
        mFamilyModel.cancelInvite(messageId);
    }

    public void getMembers(long homeId) {
        mFamilyModel.getMembers(homeId);
    }

    public void removeMember(long homeId, long memberId) {
        mFamilyModel.removeMember(homeId, memberId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FamilyMemberModel.WHAT_GET_MEMBER_DEVICE_SUC:
                Result deviceListResult = (Result) msg.obj;
                // The map is passed to the view unchanged, with its raw type.
                HashMap map = (HashMap) deviceListResult.obj;
                mView.getMemberDeviceListSuc(map);
                break;

            case FamilyMemberModel.WHAT_GET_MEMBER_DEVICE_FAIL:
                Result deviceListFailResult = (Result) msg.obj;
                mView.getMemberDeviceListFail(deviceListFailResult.error, deviceListFailResult.errorCode);
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_NAME_SUC:
                Result nameResult = (Result) msg.obj;
                mView.updateMemberNameSuc((String) nameResult.obj);
                // The event is sent after the view update, with true marking success. The failure
                // case below sends false.
                MemberEventUtils.sendResetMemberNameEvent(true, mMemberId);
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ADMIN_SUC:
                mView.updateMemberAdminSuc();
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_AVATAR_SUC:
                // No Result is read for this case. The path comes from the field set in
                // updateMemberAvatar.
                mView.updateMemberAvatarSuc(filePath);
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ROLE_SUC:
                Result roleResult = (Result) msg.obj;
                // The new role comes back boxed as an Integer in the Result.
                mView.updateMemberRoleSuc((Integer) roleResult.obj);
                MemberEventUtils.sendResetMemberRoleEvent(true, mMemberId);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_NAME_FAIL:
                Result nameFailResult = (Result) msg.obj;
                mView.updateMemberNameFail(nameFailResult.error, nameFailResult.errorCode);
                MemberEventUtils.sendResetMemberNameEvent(false, mMemberId);
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ADMIN_FAIL:
                Result adminFailResult = (Result) msg.obj;
                mView.updateMemberAdminStatusFail(adminFailResult.error, adminFailResult.errorCode);
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_AVATAR_FAIL:
                Result avatarFailResult = (Result) msg.obj;
                mView.updateMemberAvatarFail(avatarFailResult.error, avatarFailResult.errorCode);
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ROLE_FAIL:
                Result roleFailResult = (Result) msg.obj;
                mView.updateMemberRoleFail(roleFailResult.error, roleFailResult.errorCode);
                MemberEventUtils.sendResetMemberRoleEvent(false, mMemberId);
                break;

            case FamilyMemberModel.WHAT_REINVITE_MEMBER_SUC:
                Result reInviteResult = (Result) msg.obj;
                mView.onReInviteMemberSuc((InvitationMessageBean) reInviteResult.obj);
                break;

            case FamilyMemberModel.WHAT_MEMBERS:
                Result membersResult = (Result) msg.obj;
                // An unchecked cast. The model must put a List of MemberBean in obj.
                List<MemberBean> members = (List<MemberBean>) membersResult.obj;
                mView.updateData(members);
                break;

            case FamilyMemberModel.WHAT_LEAVE_FAMILY_SUC:
                // A leave-family success is reported to the view as removeFamilySuc.
                mView.removeFamilySuc();
                break;


            case FamilyMemberModel.WHAT_LEAVE_FAMILY_FAIL:
                Result leaveFailResult = (Result)msg.obj;
                mView.leaveFamilyFail(leaveFailResult.error, leaveFailResult.errorCode);
                break;

            case FamilyMemberModel.WHAT_CANCEL_INVITE_SUC:
                mView.onCancelInvitationSuc();
                break;

            case FamilyMemberModel.WHAT_REINVITE_MEMBER_FAIL:
                Result reInviteFailResult = (Result)msg.obj;
                // A re-invite failure is shown only as a toast on the application context, not
                // through the view.
                ToastUtil.showToast(MicroContext.getApplication(), reInviteFailResult.error);
                break;

            case FamilyMemberModel.WHAT_CANCEL_INVITE_FAIL: {
                Result resultCancel = (Result) msg.obj;
                mView.onCancelInvitationFail(resultCancel.getError(), resultCancel.getErrorCode());
                break;
            }
        }
        // Every message, handled here or not, also goes to RightSettingPresenter.
        return super.handleMessage(msg);
    }

    @Override
    protected IRightSettingModel getModel() {
        // Hands the family model to RightSettingPresenter for the rights actions.
        return mFamilyModel;
    }
}
