/*
 * Switch row for the cry detection data point, whose visibility can depend on the decibel switch.
 * When the device lacks ipc_alarm_ind but has decibel_switch, the row appears only while
 * decibel_switch is on. Otherwise, support for cry_detection_switch alone decides. A toggle
 * publishes the new status through DpFunc's genCommonCallBack, using the handler passed in.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncCrySoundSwitch extends DpFunc {

    public FuncCrySoundSwitch(int msgSuccess, int msgFail, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(msgSuccess, msgFail, iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncCrySoundSwitch";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_cry_sound_detected_switch_settings;
    }

    @Override
    public boolean isSupport() {
        // Example: no ipc_alarm_ind, decibel_switch supported but off, so the row is hidden even
        // though cry_detection_switch is supported.
        if (!mISyteNoCamera.querySupportByDPCode("ipc_alarm_ind") && mISyteNoCamera.querySupportByDPCode("decibel_switch")) {
            return mISyteNoCamera.queryValueByDPCode("decibel_switch", Boolean.class) == Boolean.TRUE
                    && mISyteNoCamera.querySupportByDPCode("cry_detection_switch");
        }
        return mISyteNoCamera.querySupportByDPCode("cry_detection_switch");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // A null or false value shows the switch off.
        boolean isCrySoundOpen = false;
        if (mISyteNoCamera.queryValueByDPCode("cry_detection_switch", Boolean.class) == Boolean.TRUE) {
            isCrySoundOpen = true;
        }
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE, isCrySoundOpen);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        mISyteNoCamera.publishDP("cry_detection_switch", status, genCommonCallBack(handler));
    }

    @Override
    Object getCurrentValue() {
        // A null stored value yields false.
        return mISyteNoCamera.queryValueByDPCode("cry_detection_switch", Boolean.class) == Boolean.TRUE;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }
}
