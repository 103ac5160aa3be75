/*
 * Runs the family settings screen: loading members and room count, renaming, removing or leaving
 * the family, changing member roles, and sharing invitations. Each action forwards to the model,
 * whose answers arrive as handler messages that handleMessage maps to view callbacks or toasts.
 * Navigation methods pack family and member objects into bundles and open routes by name. The
 * presenter registers on the SDK event bus at construction, reloads members when a member-added
 * event names a home, and unregisters in onDestroy. Sharing takes two steps: the chosen share type
 * is stored and the invitation text is fetched, then the reply launches that platform.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.base.api.bean.InvitationMessageBean;
import com.tuya.smart.family.base.api.bean.MemberBean;
import com.tuya.smart.family.base.event.AddMemberEventModel;
import com.tuya.smart.family.base.event.MemberAddEvent;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.main.view.api.view.IFamilySettingView;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.family.model.impl.FamilySettingModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sharemanager.constant.ShareType;
import com.tuya.smart.sharemanager.ui.ShareToolHelper;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class FamilySettingPresenter extends BasePresenter implements MemberAddEvent {

    private IFamilySettingModel mModel;
    private IFamilySettingView mView;
    private Activity mActivity;
    /**
     * Set by getShareInviteMessage and read when the invitation text arrives. A second request
     * made before the first reply changes which platform the first reply opens.
     */
    private ShareType mSelectShareType;

    //角色类型
    public static final int TY_HOME_ROLE_TYPE_CUSTOM = -1;
    public static final int TY_HOME_ROLE_TYPE_MEMBER = 0;
    public static final int TY_HOME_ROLE_TYPE_ADMIN = 1;
    /**
     * The role that transferOwner assigns.
     */
    public static final int TY_HOME_ROLE_TYPE_OWNER = 2;
    public static final int REQUEST_FAMILY_MANAGE = 5;
    /**
     * When an invite failure carries this error code, it goes to inviteCodeLimitError instead of a
     * toast.
     */
    private static final String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";
    public FamilySettingPresenter(Context context, IFamilySettingView view) {
        mModel = new FamilySettingModel(context, mHandler);
        mView = view;
        // The context must be an Activity. It is the base for loading dialogs, navigation and
        // share launches.
        mActivity = (Activity)context;
        TuyaSdk.getEventBus().register(this);
    }

    public void getRoomCount() {
        mModel.getRoomCount();
    }

    public void getMembers(long id) {
        mModel.getMembers(id);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // The remove-family answers close the loading dialog opened by removeFamily, while
        // leave-family success reports success without touching it.
        switch (msg.what) {
            case FamilySettingModel.WHAT_ROOM_COUNT:
                Result result = (Result) msg.obj;
                // Result.obj must hold an Integer, which is unboxed to the count.
                mView.updateRoomCount((Integer) result.obj);
                break;
            case FamilySettingModel.WHAT_MEMBERS:
                result = (Result) msg.obj;
                List<MemberBean> list = (List<MemberBean>) result.obj;
                mView.updateData(list);
                break;
            // This error is read but goes nowhere, so failing to fetch members gives no
            // feedback.
            case FamilySettingModel.WHAT_MEMBERS_FAIL:
                result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                break;
            case FamilySettingModel.WHAT_GET_DEFAULT_FAMILY_SUC:
                result = (Result) msg.obj;
                FamilyBean temp = (FamilyBean) result.obj;
                mView.getDefaultFamilySuc(temp);
                break;
            case FamilySettingModel.WHAT_UPDATE_MEMBER_ROLE_SUC:
                result = (Result) msg.obj;
                MemberBean memberBean = (MemberBean) result.obj;
                mView.updateMemberSuc(memberBean);
                break;
            case FamilySettingModel.WHAT_UPDATE_MEMBER_ROLE_FAIL:
                result = (Result) msg.obj;
                error = result.error;
                // After onDestroy mActivity is null, so a late role-update failure here would throw.
                ToastUtil.shortToast(mActivity.getApplicationContext(), error);
                break;
            case FamilySettingModel.WHAT_UPDATE_FAMILY_SUC:
                mView.updateFamilySuc();
                break;
            case FamilySettingModel.WHAT_UPDATE_FAMILY_FAIL:
                result = (Result) msg.obj;
                error = result.error;
                mView.updateFamilyFail(error);
                break;
            // Leaving and removing both end in removeFamilySuc, so the view handles them the same
            // way.
            case FamilySettingModel.WHAT_LEAVE_FAMILY_SUC:
                mView.removeFamilySuc();
                break;
            case FamilySettingModel.WHAT_LEAVE_FAMILY_FAIL:
                result = (Result) msg.obj;
                error = result.error;
                errorCode = result.errorCode;
                mView.leaveFamilyFail(error, errorCode);
                break;
            case FamilySettingModel.WHAT_REMOVE_FAMILY_SUC:
                ProgressUtil.hideLoading();
                mView.removeFamilySuc();
                break;
            case FamilySettingModel.WHAT_REMOVE_FAMILY_FAIL:
                ProgressUtil.hideLoading();
                result = (Result) msg.obj;
                error = result.error;
                errorCode = result.errorCode;
                mView.removeFamilyFail(error, errorCode);
                break;

            case FamilySettingModel.WHAT_GET_INVITE_MSG_SUC: {
                result = (Result) msg.obj;
                InvitationMessageBean invitationMessageBean = (InvitationMessageBean) result.obj;
                // Uses the type saved by getShareInviteMessage, and tells the view of success
                // right after launching.
                ShareToolHelper.INSTANCE.launchSharePlatform(mActivity, mSelectShareType, invitationMessageBean.getInvitationMsgContent());
                mView.inviteMemberSuc();
                break;
            }
            case FamilySettingModel.WHAT_GET_INVITE_MSG_FAIL: {
                result = (Result) msg.obj;
                String resultError = result.error;
                // Compares against getErrorCode() rather than the errorCode field used in the
                // other branches.
                if (SHARE_CODE_LIMIT.equals(result.getErrorCode())) {
                    mView.inviteCodeLimitError(resultError);
                } else {
                    // Other errors are shown as a toast on the application context, not the
                    // activity.
                    ToastUtil.showToast(MicroContext.getApplication(), resultError);
                }
                break;
            }
            default:
        }
        return super.handleMessage(msg);
    }

    public void removeFamily(long familyId) {
        // The loading dialog opened here is closed by WHAT_REMOVE_FAMILY_SUC or _FAIL.
        ProgressUtil.showLoading(mActivity, "");
        mModel.removeFamily(familyId);
    }

    /**
     * Unlike removeFamily, this shows no loading dialog.
     */
    public void leaveFamily(long familyId, long memberId) {
        mModel.leaveFamily(familyId, memberId);
    }

    public void gotoRoomManage(FamilyBean familyBean) {
        UrlBuilder urlBuilder = new UrlBuilder(mActivity, "room_manage");
        Bundle bundle = new Bundle();
        // The key here is familybean in lowercase, while showFamilyMember uses familyBean.
        bundle.putSerializable("familybean", familyBean);
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }


    public void showFamilyMember(MemberBean memberBean, FamilyBean familyBean,boolean isShowRemoveBtn, int role) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("member", memberBean);
        // The isShowRemoveBtn argument is stored under the key isAdmin.
        bundle.putBoolean("isAdmin", isShowRemoveBtn);
        bundle.putSerializable("familyBean", familyBean);
        bundle.putInt("role", role);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "family_member", bundle));
    }

    public void addMember(FamilyBean familyBean, int role) {
        Bundle bundle = new Bundle();
        // The id and name are sent on their own as well as inside the serialized bean.
        bundle.putLong("homeId", familyBean.getHomeId());
        bundle.putString("familyName", familyBean.getFamilyName());
        bundle.putInt("role", role);
        bundle.putSerializable("familybean", familyBean);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "add_member", bundle));
    }


    public void gotoDeviceShare(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend", bundle));
    }

    /**
     * Changes the caller's bean to admin with the owner role before sending it, so the caller sees
     * the change whatever the update outcome.
     */
    public void transferOwner(MemberBean memberBean) {
        memberBean.setAdmin(true);
        memberBean.setRole(TY_HOME_ROLE_TYPE_OWNER);
        mModel.updateMemberBean(memberBean);
    }

    public void updateFamily(FamilyBean familyBean) {
        mModel.updateFamilyName(familyBean);
    }

    public void initShareComponent() {
        ShareToolHelper.INSTANCE.initTencentShareComponent();
    }

    public FamilyBean getDefaultFamilyBean() {
        // Returns the model's value directly rather than through a handler message.
        return mModel.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onEvent does not read this field; it uses only the model.
        mActivity = null;
        TuyaSdk.getEventBus().unregister(this);
    }


    @Override
    public void onEvent(AddMemberEventModel eventModel) {
        // Refetches members for the home named in the event, which this presenter does not compare
        // with any home it shows.
        long homeId = eventModel.getHomeId();
        mModel.getMembers(homeId);
    }

    public void getShareInviteMessage(ShareType type, long homeId) {
        // Stored before the request so the success branch knows which platform to open.
        mSelectShareType = type;
        mModel.getInviteMessage(homeId);
    }
}
