/*
 * Shows a switch for motion-triggered recording, followed by a title row with explanatory text.
 * The switch position comes from isMotionMonitorRecordOpen. Every operation on the row writes its
 * state through enableMovementCheckRecord.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制运动监测
 */
public class FuncMotionMonitorRecord extends DpFunc {
    /**
     * Computed once from the MOTION_MONITOR action name and returned by getId.
     */
    private static final String ID = CameraNotifyModel.ACTION.MOTION_MONITOR.name();

    public FuncMotionMonitorRecord(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getNameResId() {
        // Returns no name resource, because the row text comes from getDescribe instead.
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportMotionMonitorRecord();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The switch title is the getDescribe text, and its position is read when the list is
        // built.
        IDisplayableItem oneItem = DelegateUtil.generateSwitchItem(getId(),
                getDescribe(context), NormaItem.LOCATE.MIDDLE,
                mISyteNoCamera.isMotionMonitorRecordOpen());
        dataList.add(oneItem);
        // 添加子项信息
        IDisplayableItem subItem = DelegateUtil.generateTitleItem("",
                context.getString(R.string.ipc_sdcard_motion_record_text));
        // The title item has an empty id and is added after the switch, so it comes second in the
        // list.
        dataList.add(subItem);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state, Handler handler) {
        // The operation type is not checked, so any operation passes its state straight to the
        // manager.
        mISyteNoCamera.enableMovementCheckRecord(state);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isMotionMonitorRecordOpen();
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_sdcard_motion_record);
    }
}
