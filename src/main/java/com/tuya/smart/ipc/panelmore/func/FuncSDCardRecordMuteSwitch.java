/*
 * Shows a switch row for muting SD card recording and publishes the new state when it is toggled.
 * Visibility rests on two capabilities: if the device has an SD recording switch, the mute row
 * appears only while recording is on and muting is supported; otherwise mute support alone
 * decides. After publishing the ipc_mute_record DP, success and failure both make the handler
 * refresh the list and then report the outcome.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.StorageCardModel;
import java.util.ArrayList;
import java.util.List;

public class FuncSDCardRecordMuteSwitch extends DpFunc {
    public FuncSDCardRecordMuteSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncSDCardRecordMuteSwitch";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // No camera manager means no mute row.
        if(mISyteNoCamera == null){
            return false;
        }
        // Example: recording switch supported but recording off gives false even if mute is
        // supported; with no recording switch, the mute support flag alone is returned.
        if(mISyteNoCamera.isSupportSdCardRecordSwitch()){
            return mISyteNoCamera.isSDCardRecordSwitch() &&
                    mISyteNoCamera.isSupportSdCardRecordMuteSwitch();
        }else {
            return mISyteNoCamera.isSupportSdCardRecordMuteSwitch();
        }
    }

    @Override
    public String getDescribe(Context context) {
        // This same localized text is used as the switch label in getDisplayableItemClassType.
        return context.getString(R.string.ipc_settings_sd_mute_record);
    }

    @Override
    Object getCurrentValue() {
        return "";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The switch state is read from the manager while the list is built, so the list has to be
        // rebuilt after a publish to show the new value.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE, mISyteNoCamera.isSDCardRecordMuteSwitch());
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // status is the switch's new state and is sent as the DP value; id and type are not used.
        mISyteNoCamera.publishDP("ipc_mute_record", status,new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                // On both paths the list refresh is sent before the storage model's result code,
                // so the switch is redrawn from the manager's state.
                handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST);
                handler.sendEmptyMessage(StorageCardModel.MSG_OPERATE_SUCC);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                // On failure the list is still refreshed, which puts the switch back to whatever
                // the manager reports.
                handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST);
                handler.sendEmptyMessage(StorageCardModel.MSG_OPERATE_FAIL);
            }
        });
    }
}
