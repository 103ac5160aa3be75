/*
 * Backs the storage-card settings screen. getListShowData rebuilds the feature list (storage info,
 * unmount, format) on each call and collects rows from the supported features; the onOperate
 * methods send UI actions to those features by id. Request methods forward to the camera when one
 * exists. Camera notifications arriving in onEventMainThread become handler messages: named MSG_
 * codes for record, unmount and record-mode results, and the numeric codes 2060 to 2063 for
 * storage, card status, progress and format, with 0 for success and 1 for failure.
 * onDeviceDpUpdate posts a refresh on record_switch changes.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardFormat;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardStorage;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardUMount;

import java.util.ArrayList;
import java.util.List;

public class StorageCardModel extends BasePanelMoreModel implements IStorageCardModel {

    public static final int MSG_MOTION_MONITOR_RECORD_SUCC = 111;
    public static final int MSG_MOTION_MONITOR_RECORD_FAIL = 112;
    public static final int MSG_UMOUNT_SUCC = 113;
    public static final int MSG_UMOUNT_FAIL = 114;
    public static final int MSG_FORMAT_SUCC = 115;
    public static final int MSG_FORMAT_FAIL = 116;
    public static final int MSG_SDCARD_IS_NONE = 117;
    public static final int MSG_SDCARD_UMOUNT = 120;
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;

    /**
     * Refilled by initList on every getListShowData call; protected so subclasses can read or
     * extend it.
     */
    protected List<IDisplayableItem> mData = new ArrayList<>();
    /**
     * Empty until the first getListShowData call because the constructor does not fill it, so the
     * onOperate methods ignore every id before then. Each rebuild creates new feature objects.
     */
    protected List<ICameraFunc> mAllFuncList = new ArrayList<>();

    public StorageCardModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    protected void initData() {
        mAllFuncList.add(new FuncSDCardStorage(mMQTTCamera));
        // Checked again on every rebuild; a null camera counts as unsupported.
        boolean isSupportSDCardUMount = mMQTTCamera != null && mMQTTCamera.querySupportByDPCode("sd_umount");
        mAllFuncList.add(new FuncSDCardUMount(MSG_SDCARD_UMOUNT, isSupportSDCardUMount));
        // The format feature receives the opposite flag: false when unmount is supported, true
        // otherwise.
        mAllFuncList.add(new FuncSDCardFormat(mMQTTCamera, !isSupportSDCardUMount));
    }

    protected void initList() {
        // Clearing first keeps repeated rebuilds from appending a second copy of each feature.
        mAllFuncList.clear();
        initData();
        mData.clear();
        for (ICameraFunc func : mAllFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        // A null camera yields false.
        return mMQTTCamera != null && mMQTTCamera.isSDCardRecordSwitch();
    }

    @Override
    public void isExistSDCard() {
        // Returns nothing: it only calls requestSDStatus, and only when the camera exists and
        // supports SD card status.
        if (mMQTTCamera != null && mMQTTCamera.isSupportSDcardStatus()) {
            mMQTTCamera.requestSDStatus();
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperateClick(String id) {
        for (ICameraFunc func : mAllFuncList) {
            // Click and switch need an exact id match; only onOperateCheck also accepts a prefix.
            if (func.getId().equals(id)) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateSwitch(String id, boolean isOn) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(id)) {
                // The switch state is passed through with the SWITCH type; ids with no matching
                // feature are ignored.
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOn, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateCheck(String id, boolean isOpen) {
        for (ICameraFunc func : mAllFuncList) {
            // An id that starts with a feature's id also matches here, unlike the click and switch
            // paths.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isOpen, mHandler);
                break;
            }
        }
    }


    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // Base handling runs first; notification actions not listed below cause nothing more here.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {

            case MOTION_MONITOR:
                // Only the RECORD_NATIVE sub-action is reported. Status 1 is success; any other
                // value goes to resultError with the error code and the notification object, cast
                // to String, as the text.
                if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.RECORD_NATIVE) {
                    int status = cameraNotifyModel.getStatus();
                    if (status == 1) {
                        resultSuccess(MSG_MOTION_MONITOR_RECORD_SUCC, null);
                    } else {
                        resultError(MSG_MOTION_MONITOR_RECORD_FAIL, cameraNotifyModel.getErrorCode(), (String) cameraNotifyModel.getObj());
                    }
                }
                break;
            case SDCARD:
                sdcardEventDeal(cameraNotifyModel);
                break;
            case RECORD_MODEL:
                // The refresh uses ICameraSettingModel's list code, not one declared here, and it
                // is posted before the outcome message.
                mHandler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST);
                if (cameraNotifyModel.getStatus() == 1) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
        }
    }

    private void sdcardEventDeal(CameraNotifyModel cameraNotifyModel) {
        CameraNotifyModel.SUB_ACTION subAction = cameraNotifyModel.getSubAction();
        switch (subAction) {
            case UMOUNT:
                int status = cameraNotifyModel.getStatus();
                // Status 1 reports success; any other status goes to resultError with the error
                // code and the object cast to String.
                if (status == 1) {
                    resultSuccess(MSG_UMOUNT_SUCC, null);
                } else {
                    resultError(MSG_UMOUNT_FAIL, cameraNotifyModel.getErrorCode(), (String) cameraNotifyModel.getObj());
                }
                break;
            case FORMAT:
                int formatStatus = cameraNotifyModel.getStatus();
                // For format, progress, storage and card status, only status 1 or 2 posts a
                // message; any other status posts nothing.
                if (formatStatus == 1) {
                    // Format success sends 2063 with 0 and no payload; failure sends 1 with the
                    // error message.
                    mHandler.sendMessage(MessageUtil.getMessage(2063, 0));
                } else if (formatStatus == 2) {
                    mHandler.sendMessage(MessageUtil.getMessage(2063, 1, cameraNotifyModel.getErrorMsg()));
                }
                break;
            case PROGRESS:
                int progressStatus = cameraNotifyModel.getStatus();
                if (progressStatus == 1) {
                    // Progress success carries the notification object as its payload.
                    mHandler.sendMessage(MessageUtil.getMessage(2062, 0, cameraNotifyModel.getObj()));
                } else if (progressStatus == 2) {
                    mHandler.sendMessage(MessageUtil.getMessage(2062, 1, cameraNotifyModel.getErrorMsg()));
                }
                break;
            case REQUEST_STORAGE:
                int storageStatus = cameraNotifyModel.getStatus();
                if (storageStatus == 1) {
                    // Storage success carries the notification object; failure carries the error
                    // message.
                    mHandler.sendMessage(MessageUtil.getMessage(2060, 0, cameraNotifyModel.getObj()));
                } else if (storageStatus == 2) {
                    mHandler.sendMessage(MessageUtil.getMessage(2060, 1, cameraNotifyModel.getErrorMsg()));
                }
                break;
            case SDCARD_STATUS:
                handleSDCardStatusEvent(cameraNotifyModel);
                break;
        }
    }

    /**
     * Protected so a subclass can change it; unlike the other cases, failure here carries the
     * notification object rather than the error message.
     */
    protected void handleSDCardStatusEvent(CameraNotifyModel cameraNotifyModel) {
        int status = cameraNotifyModel.getStatus();
        if (status == 1) {
            mHandler.sendMessage(MessageUtil.getMessage(2061, 0, cameraNotifyModel.getObj()));
        } else if (status == 2) {
            mHandler.sendMessage(MessageUtil.getMessage(2061, 1, cameraNotifyModel.getObj()));
        }
    }


    @Override
    public void requestSDFormatPercent() {
        // This and the other request methods do nothing when there is no camera.
        if (mMQTTCamera != null) {
            mMQTTCamera.requestFormatStatus();
        }
    }

    @Override
    public void requestSDStorage() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestSDStorage();
        }
    }

    @Override
    public void formatSDCard() {
        if (mMQTTCamera != null) {
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public void requestSDCardUMount() {
        if (mMQTTCamera != null) {
            // Publishes true to sd_umount; the publish outcome is reported through
            // MSG_OPERATE_SUCC or MSG_OPERATE_FAIL.
            mMQTTCamera.publishDP("sd_umount", true, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
            });
        }
    }


    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }


    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // Only record_switch triggers a refresh, and this override does not call the base class.
        if ("record_switch".equals(dpCode)) {
            mHandler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST);
        }
    }
}
