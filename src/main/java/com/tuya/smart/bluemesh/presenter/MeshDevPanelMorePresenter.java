/*
 * Backs the settings ("more") panel of one mesh sub-device. updateDataTool loads the device bean
 * and builds a SIG or classic mesh instance for the device's mesh id. That instance then handles
 * unbinding, renaming and device-info callbacks. Confirmation dialogs lead into unBindDevice and
 * renameTitle, which report back through toasts and messages to the inherited mHandler. Both
 * methods read mDevBean and mTuyaBlueMeshDevice, so updateDataTool must have run first, and
 * onDestroy releases the mesh instance.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.group_ui_api.TuyaGroupManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class MeshDevPanelMorePresenter extends DevPanelMorePresenter implements PageCloseEvent {

    /**
     * Created in updateDataTool and null until then, which is why onDestroy checks it before
     * releasing it.
     */
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private DeviceBean mDevBean;
    private String mProductId;
    private String mVendorId;
    /**
     * Stays null when no device bean is found, and is then passed unchanged to the mesh instance
     * factory and the firmware-update route.
     */
    protected String mMeshId;


    public MeshDevPanelMorePresenter(Context context, Intent activityData, IPanelMoreView moreView) {
        super(context, activityData, moreView);
    }

    /**
     * Re-reads the cached bean for the inherited mDevId on every call, refreshes the generic
     * device handle, and replaces the mesh instance and its listener.
     */
    @Override
    public void updateDataTool() {

        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        if (mDevBean != null) {
            mMeshId = mDevBean.getMeshId();
            // mVendorId is filled from the bean's category value.
            mVendorId = mDevBean.getCategory();
            mProductId = mDevBean.getProductId();
        }
        // A missing bean and a non-SIG device both fall through to the classic mesh instance, so a
        // mesh instance always exists after this method.
        if (mDevBean != null && mDevBean.isSigMesh()) {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        } else {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        }
        // Only onDevInfoUpdate does anything; the other callbacks are left empty.
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // The mesh listener reports every device in the mesh, so updates for other device
                // ids are ignored.
                if (TextUtils.equals(devId, mDevId)) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (null != deviceBean) {
                        // getRoomBaseInfo runs before loadMenuData, which is given the fresh
                        // device name and the inherited currentRoomName.
                        getRoomBaseInfo();
                        loadMenuData(deviceBean.getName(), currentRoomName);
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> devIds, List<String> meshIds, String status) {

            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }

            @Override
            public void onDpUpdate(String devId, String dps, boolean fromPeriod) {

            }


        });
    }

    @Override
    protected void checkUpdate() {
        // onError does nothing, so a failed check opens no page.
        OTABaseCheckManager.check(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
            @Override
            public void onError(String code, String error) {

            }

            // The returned list and status are not read, so any successful check opens an update
            // page.
            @Override
            public void onSuccess(List<UpgradeInfoBean> list, OTABaseCheckManager.CheckStatusEnum checkStatusEnum) {
                // SIG mesh Wi-Fi devices open the OTA activity directly, while every other device
                // is routed to "update_firmware" with its device and mesh ids.
                if (mDevBean != null && mDevBean.isSigMeshWifi()) {
                    OTAUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("devId", mDevId);
                    bundle.putString("meshId", mMeshId);
                    bundle.putBoolean("isNight", false);
                    UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
                    urlBuilder.putExtras(bundle);
                    UrlRouter.execute(urlBuilder);
                }
            }
        });
    }

    @Override
    protected void unBindDevice() {
        mView.showLoading();
        // SelfRemove is posted before removal starts, so it goes out whether or not the removal
        // later succeeds.
        TuyaSdk.getEventBus().post(new SelfRemove());
        IResultCallback resultCallback = new IResultCallback() {
            @Override
            public void onError(String code, final String error) {
                // Both outcomes are posted through mHandler, so view and toast work runs on that
                // handler's looper thread rather than on the callback's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
                    }
                });
            }

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, R.string.device_has_unbinded);
                        // Listeners are told about the removal before MSG_EXIT_PANEL is queued to
                        // close the panel.
                        DeviceServiceManager.onDeviceRemoved(mDevId);
                        mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                    }
                });
            }
        };
        // Virtual devices are removed through the generic device API; real devices are removed
        // from their mesh by sub-device id. Either way, resultCallback reports the outcome.
        if (mDevBean.isVirtual()) {
            final ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(mDevId);
            device.removeDevice(resultCallback);
        } else {
            mTuyaBlueMeshDevice.removeMeshSubDev(mDevBean.getDevId(), resultCallback);
        }
    }

    @Override
    protected void showUnBindShareDeviceDialog() {
        // On confirm, the inherited unBindShareDevice runs; cancel does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mContext.getString(com.tuya.smart.bluemesh.R.string.device_confirm_removeshare), mContext.getString(com.tuya.smart.bluemesh.R.string.ty_confirm),
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        unBindShareDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    protected void showUnBindDialog() {
        // On confirm, unBindDevice runs, which shows loading and then removes the device.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getResources().getString(com.tuya.smart.bluemesh.R.string.ty_panel_confirm_unbind_device),
                mContext.getResources().getString(com.tuya.smart.bluemesh.R.string.device_confirm_remove), new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        unBindDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    protected void gotoAddGroup() {
        // When the context is not an Activity, no group creation starts.
        if (mContext instanceof Activity) {
            TuyaGroupManager.getInstance().createGroup((Activity) mContext, mDevId);
        }
    }

    // true while at least one of the local group ids 8001-8008 is still unused in this mesh
    public boolean getEnableGroupId(String meshId) {
        List<GroupBean> groupList = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId);
        // With no groups in the mesh, no id is taken, so the method returns true.
        if (groupList == null || groupList.size() == 0) {
            return true;
        }
        String[] sigMeshIds = new String[]{"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};
        List<String> sigMeshIdList = new ArrayList<>();
        for (String sigMeshId : sigMeshIds) {
            sigMeshIdList.add(sigMeshId);
        }
        // Each group's local id is struck off the candidate list. For example, if groups use
        // "8001" through "8008", the list ends empty and the result is false; ids outside the
        // range leave the list unchanged.
        for (GroupBean group : groupList) {
            if (sigMeshIdList.contains(group.getLocalId())) {
                sigMeshIdList.remove(group.getLocalId());
            }
        }
        if (sigMeshIdList.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.rename), "", mPanelName, mContext.getString(com.tuya.smart.bluemesh.R.string.cancel), mContext.getString(com.tuya.smart.bluemesh.R.string.save), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(String titleName) {
                // The limit is read from an integer resource. If it were 20, a 21-character name
                // would get the length tip and return false without renaming.
                int maxLenStrId = com.tuya.smart.bluemesh.R.integer.change_device_name_limit;
                int max = mContext.getResources().getInteger(maxLenStrId);
                int tip = R.string.ty_modify_device_name_length_limit;
                if (titleName.length() > max) {
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, tip));
                    return false;
                }

                // This check runs only after the length check; an empty name gets its own tip and
                // is rejected.
                if (titleName.length() == 0) {
                    tip = com.tuya.smart.bluemesh.R.string.device_name_is_null;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, tip));
                    return false;
                }
                // Only a name that passes both checks is sent to the mesh, and true is then
                // returned.
                renameTitle(titleName);
                return true;
            }
        });
    }

    @Override
    protected void renameTitle(final String titleName) {
        // Renames by the bean's device id through the mesh instance. On failure the callback only
        // shows a toast, and the panel title stays the same.
        mTuyaBlueMeshDevice.renameMeshSubDev(mDevBean.getDevId(), titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                // The new name is wrapped in a Result and sent as MSG_TITLE_CHANGE_SUCC after
                // DeviceServiceManager has been told about the new name.
                Result result = new Result(titleName);
                DeviceServiceManager.onDeviceNameChanged(mDevId, titleName);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
            }
        });
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page-close event finishes the activity, whatever the event carries.
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the instance is destroyed; the null check covers a
        // presenter whose updateDataTool never ran.
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
            mTuyaBlueMeshDevice.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

}
