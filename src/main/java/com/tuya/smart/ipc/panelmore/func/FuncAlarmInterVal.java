/*
 * Settings entry for the alarm interval, supported only when the camera reports the
 * "motion_interval" data point. It shows one clickable row with no description. Any operation on
 * it posts the message id given at construction, leaving the handler's owner to decide what
 * follows.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncAlarmInterVal extends DpFunc {

    /**
     * Message id posted by onOperate. pushSuccessAction and pushFailAction stay at -1 because the
     * single-argument super constructor is used.
     */
    private int mMsgWhat;

    public FuncAlarmInterVal(int msgWhat, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
        mMsgWhat = msgWhat;
    }

    @Override
    public String getId() {
        return "FuncAlarmInterVal";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_alarm_interval;
    }

    @Override
    public boolean isSupport() {
        return (mISyteNoCamera != null &&
                mISyteNoCamera.querySupportByDPCode("motion_interval"));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The empty description text and CHECK_STATUS.NONE give a plain clickable row with no
        // checked state.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(
                getId(), context.getString(getNameResId()),
                "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOpen, Handler handler) {
        handler.sendEmptyMessage(mMsgWhat);
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSettingMonitor_alarmIntervalItem";
    }
}
