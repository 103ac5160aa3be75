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

/**
 * Presenter for a single member's screen. Its constructor loads that member's devices right away.
 */
public class FamilyMemberPresenter extends RightSettingPresenter {

    private static final String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";
    private IFamilyMemberModel mFamilyModel;
    private IFamilyMemberView mView;
    private String filePath;
    private long mMemberId;

    public FamilyMemberPresenter(Context context, long memberId, IFamilyMemberView view) {
        super(context, view);
        mFamilyModel = new FamilyMemberModel(context, mHandler);
        mView = view;
        mMemberId = memberId;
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
        // The avatar path is stored after the request is sent. Message 13 later reads it to show
        // the new avatar.
        this.filePath = file;
    }

    public void getMemberDevices() {
        // Member ids that are zero or negative are treated as unknown, so no device request is
        // made for them.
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
        // Codes follow FamilyMemberModel: 1x are update successes, 2x the matching failures (21
        // name, 22 admin, 23 avatar, 24 role).
        switch (msg.what) {
            case 3:
                Result resultDownload = (Result) msg.obj;
                HashMap map = (HashMap) resultDownload.obj;
                mView.getMemberDeviceListSuc(map);
                break;

            case 4:
                Result result5 = (Result) msg.obj;
                mView.getMemberDeviceListFail(result5.error, result5.errorCode);
                break;

            case 11:
                Result nameResult = (Result) msg.obj;
                mView.updateMemberNameSuc((String) nameResult.obj);
                // Name and role changes post a reset event on both success (true) and failure
                // (false) for this member id.
                MemberEventUtils.sendResetMemberNameEvent(true, mMemberId);
                break;

            case 12:
                mView.updateMemberAdminSuc();
                break;

            case 13:
                mView.updateMemberAvatarSuc(filePath);
                break;

            case 14:
                Result result6 = (Result) msg.obj;
                mView.updateMemberRoleSuc((Integer) result6.obj);
                MemberEventUtils.sendResetMemberRoleEvent(true, mMemberId);
                break;
            case 21:
                Result result1 = (Result) msg.obj;
                mView.updateMemberNameFail(result1.error, result1.errorCode);
                MemberEventUtils.sendResetMemberNameEvent(false, mMemberId);
                break;

            case 22:
                Result result2 = (Result) msg.obj;
                mView.updateMemberAdminStatusFail(result2.error, result2.errorCode);
                break;

            case 23:
                Result result3 = (Result) msg.obj;
                mView.updateMemberAvatarFail(result3.error, result3.errorCode);
                break;

            case 24:
                Result result4 = (Result) msg.obj;
                mView.updateMemberRoleFail(result4.error, result4.errorCode);
                MemberEventUtils.sendResetMemberRoleEvent(false, mMemberId);
                break;

            case 48:
                Result result7 = (Result) msg.obj;
                mView.onReInviteMemberSuc((InvitationMessageBean) result7.obj);
                break;

            case 50:
                Result result8 = (Result) msg.obj;
                List<MemberBean> members = (List<MemberBean>) result8.obj;
                mView.updateData(members);
                break;

            case 54:
                mView.removeFamilySuc();
                break;


            case 55:
                Result result10 = (Result)msg.obj;
                String error1 =  result10.error;
                mView.leaveFamilyFail(error1, result10.errorCode);
                break;

            case 192:
                mView.onCancelInvitationSuc();
                break;

            case 96:
                Result result11 = (Result)msg.obj;
                String error11 =  result11.error;
                // Code 96 is shown only as a toast on the application context, not through the
                // view.
                ToastUtil.showToast(MicroContext.getApplication(), error11);
                break;

            case 384: {
                Result resultCancel = (Result) msg.obj;
                mView.onCancelInvitationFail(resultCancel.getError(), resultCancel.getErrorCode());
                break;
            }
        }
        // All codes are passed on to the parent presenter after local handling.
        return super.handleMessage(msg);
    }

    @Override
    protected IRightSettingModel getModel() {
        return mFamilyModel;
    }
}
