/*
 * Base presenter for the member pages. Subclasses supply the model through getModel. It fetches
 * the family edit config before opening the rights dialog. It also turns the model's room and
 * scene replies, which arrive in handleMessage, into counts of allowed items for the view. Any
 * message it does not handle goes on to BasePresenter.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.base.api.bean.RoomAuthBean;
import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.BaseRightModel;
import com.tuya.smart.familymember.view.IRightSettingView;

import java.util.List;

/**
 * What the member pages share: the rights dialog, and the member's rooms and scenes counted for
 * the view as their model answers.
 */
public abstract class RightSettingPresenter extends BasePresenter {
    private final IRightSettingView mRightSettingView;

    protected RightSettingPresenter(Context context, IRightSettingView view) {
        super(context);
        mRightSettingView = view;
    }

    /**
     * Every query goes through this, so the subclass must return a model that posts its replies to
     * this presenter's handleMessage.
     */
    protected abstract IRightSettingModel getModel();

    /** The dialog's custom rights are open when the family edit config allows them. */
    public void showRightSettingDialog(final Context context, final long homeId, final long memberId, final int editorRole, final int memberRole, final boolean hasAccount) {
        FamilyMemberManager.newInstance().getMemberUseCase().getFamilyEditConfig(new IFamilyMemberDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean open) {
                // A null answer counts as closed, the same as false.
                mRightSettingView.showRightSettingDialog(context, homeId, memberId, editorRole, memberRole, Boolean.TRUE.equals(open), hasAccount);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // If the config cannot be read, the dialog still opens, with custom rights closed.
                mRightSettingView.showRightSettingDialog(context, homeId, memberId, editorRole, memberRole, false, hasAccount);
            }
        });
    }

    /**
     * Counts are not returned here; they arrive later as WHAT_GET_ROOM_SUC or WHAT_GET_ROOM_FAIL.
     */
    public void queryRoomAuthInfo(long homeId, long memberId) {
        getModel().queryRoomAuthInfo(homeId, memberId);
    }

    public void querySceneAuthInfo(long homeId, long memberId) {
        getModel().querySceneAuthInfo(homeId, memberId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseRightModel.WHAT_GET_ROOM_SUC: {
                // Counts only the allowed rooms. For example, rooms flagged true, false and true
                // give 2. An empty list gives 0.
                int count = 0;
                for (RoomAuthBean room : (List<RoomAuthBean>) ((Result) msg.obj).getObj()) {
                    if (room.isAuth()) {
                        count++;
                    }
                }
                mRightSettingView.getRoomAuthSuc(count);
                return true;
            }
            case BaseRightModel.WHAT_GET_ROOM_FAIL:
                mRightSettingView.getRoomAuthFail(((Result) msg.obj).getError(), ((Result) msg.obj).getErrorCode());
                return true;
            case BaseRightModel.WHAT_REQ_SCENE_DATA_SUC: {
                int count = 0;
                for (SceneAuthBean scene : (List<SceneAuthBean>) ((Result) msg.obj).getObj()) {
                    if (scene.isAuth()) {
                        count++;
                    }
                }
                mRightSettingView.getSceneAuthSuc(count);
                return true;
            }
            case BaseRightModel.WHAT_REQ_SCENE_DATA_FAILED:
                mRightSettingView.getSceneAuthFail(((Result) msg.obj).getError(), ((Result) msg.obj).getErrorCode());
                return true;
            // Unknown codes are passed to BasePresenter so the subclasses' own codes are still
            // handled.
            default:
                return super.handleMessage(msg);
        }
    }
}
