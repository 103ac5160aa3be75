/*
 * Backs the settings ("more") panel of a mesh group. The constructor looks up the mesh id through
 * the device bean for mDevId, then builds a SIG or classic mesh group instance in initGroup, and
 * registers itself on the SDK event bus. Dismissing and renaming both go through that instance
 * after a confirmation or input dialog, and on success they notify DeviceServiceManager and
 * message the inherited mHandler. onDestroy unregisters from the event bus.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.group_ui_api.TuyaGroupManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.MessageUtil;

public class MeshGroupPanelMorePresenter extends GroupPanelMorePresenter implements PageCloseEvent{

    private GroupBean groupBean;
    /**
     * Local message code that handleMessage turns into an "unbound" tip dialog.
     */
    private static final int WHAT_BLE_REMOVE_SUCCESS = 1007;

    private ITuyaBlueMeshGroup mGroup;
    private String mProductId;
    private String mVendorId;

    private String mMeshId;

    public MeshGroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
        // This lookup must run before initGroup, because initGroup chooses the group type from
        // mMeshId.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            mMeshId = deviceBean.getMeshId();
            mVendorId = deviceBean.getCategory();
            mProductId = deviceBean.getProductId();
        }
        initGroup();
        // Registration lets onEvent receive page-close events; onDestroy removes it.
        TuyaSdk.getEventBus().register(this);
    }


    private void initGroup() {
        // When the group is missing, mGroup stays null and only a toast is shown, so the later
        // dismiss and rename calls do nothing.
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            // The group is treated as SIG mesh only when the SDK holds a SIG mesh bean for this
            // mesh id; otherwise the classic group instance is used.
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(mMeshId) != null) {
                mGroup = TuyaHomeSdk.newSigMeshGroupInstance(mGroupId);
            } else {
                mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(mGroupId);
            }
        } else {
            ToastUtil.shortToast(mContext, "group init fail");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The tip dialog's confirm button queues MSG_EXIT_PANEL, and its cancel button does
        // nothing.
        switch (msg.what) {
            case WHAT_BLE_REMOVE_SUCCESS:
                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(R.string.device_has_unbinded), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                break;
            default:
                break;
        }

        // Every message, including the one handled above, is still passed to the parent, whose
        // return value is used.
        return super.handleMessage(msg);
    }

    @Override
    protected void showUnBindDialog() {

        // Cancel leaves the group as it is.
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title
                , R.string.group_dismiss_dialog_title, new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        if (mGroup == null) {
                            return;
                        }
                        mGroup.dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                L.e(PanelMorePresenter.TAG, "dismissGroup fail " + code + "  " + error);
                                ToastUtil.shortToast(mContext, "dismissGroup fail " + code + "  " + error);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, mContext.getString(com.syteno.stencil.R.string.group_dismiss_success));
                                // Group-dissolved listeners are notified before MSG_EXIT_PANEL
                                // closes the panel; a failure only logs and shows the error code
                                // and message.
                                DeviceServiceManager.onGroupDissolved(mGroupId);
                                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    protected void editGroup() {
        L.e(TAG, "gotoEditGroup");
        // When the context is not an Activity, the edit screen is not opened.
        if (mContext instanceof Activity) {
            TuyaGroupManager.getInstance().editGroup((Activity) mContext, mGroupId);
        }
    }

    @Override
    protected void showRenameDialog(final ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename),
                "", mPanelName,
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String titleName) {
                        int maxLenStrId;
                        int res;
                        // The limit comes from an integer resource. A name longer than it, or an
                        // empty name, gets a tip through MSG_TOASTE and returns false, and
                        // renameTitle is not called.
                        maxLenStrId = R.integer.change_device_name_limit;
                        int max = mContext.getResources().getInteger(maxLenStrId);
                        res = com.syteno.stencil.R.string.ty_modify_device_name_length_limit;

                        if (titleName.length() > max) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, res));
                            return false;
                        } else if (titleName.length() == 0) {
                            res = R.string.device_name_is_null;
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, res));
                            return false;
                        }
                        renameTitle(titleName);
                        return true;
                    }
                });
    }

    private void renameTitle(final String titleName) {
        if (mGroup == null) {
            return;
        }
        // On success, the name-edit event is sent, DeviceServiceManager is told, a success toast
        // is shown, and the new name goes to mHandler. On error, it only logs and shows a toast.
        mGroup.renameGroup(titleName, new IResultCallback() {
            @Override
            public void onSuccess() {
                L.e(PanelMorePresenter.TAG, "renameGroup success");
                EventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(com.syteno.stencil.R.string.success));
                // The name is set on the Result's obj field and sent as MSG_TITLE_CHANGE_SUCC to
                // update the panel title.
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
            }

            @Override
            public void onError(String code, String error) {
                L.e(PanelMorePresenter.TAG, "renameGroup onError " + code + "  " + error);
                ToastUtil.shortToast(mContext, mContext.getString(com.syteno.stencil.R.string.fail) + " " + error);
            }
        });
    }


    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page-close event finishes the activity, whatever it carries.
        mView.finishActivity();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The event-bus unregister is paired with the register call in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }
}
