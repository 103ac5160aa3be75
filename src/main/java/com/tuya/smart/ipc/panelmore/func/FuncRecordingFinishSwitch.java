/*
 * Shows one switch for the "ipc_recording_finish" data point, followed by a title item with the
 * reminder text, and publishes the switch's new state on any operation. A failed publish posts
 * message 1002 to the handler; a successful one posts nothing. Visibility requires a non-null
 * manager and support for that data point.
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

import java.util.ArrayList;
import java.util.List;

public class FuncRecordingFinishSwitch extends DpFunc {
    public FuncRecordingFinishSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return FuncRecordingFinishSwitch.class.getSimpleName();
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.querySupportByDPCode("ipc_recording_finish");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(),
                getDescribe(context), NormaItem.LOCATE.SINGLE,
                mISyteNoCamera.queryValueByDPCode("ipc_recording_finish", Boolean.class)==Boolean.TRUE);
        dataList.add(item);
        // The title item shares the switch's id from getId().
        IDisplayableItem des = DelegateUtil.generateTitleItem(getId(), context.getString(R.string.ipc_recording_duration_finish_reminder));
        dataList.add(des);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // The operation type and id are not checked, so every operation publishes status.
        mISyteNoCamera.publishDP("ipc_recording_finish", status, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                // This is the only message this class sends back through the handler.
                handler.sendEmptyMessage(1002);
            }
        });
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_recording_duration_finish);
    }

    @Override
    Object getCurrentValue() {
        // Returns an empty string; getDescribe here does not use it.
        return "";
    }
}
