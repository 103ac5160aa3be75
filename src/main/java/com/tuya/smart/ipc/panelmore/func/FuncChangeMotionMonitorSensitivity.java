/*
 * Lists high, middle and low motion sensitivity as check rows under a title, and applies a chosen
 * level through setMotionMonitorSensitivityMode. Each row id is getId followed by the enum
 * constant name, and onOperate strips that prefix to get the mode back with valueOf.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeMotionMonitorSensitivity extends DpFunc {

    public FuncChangeMotionMonitorSensitivity(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorSensitivity";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null&&mISyteNoCamera.isSupportMotionMonitorSensitivity();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The title row carries the describe text and is added even when sensitivity is
        // unsupported, so the list is never empty.
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        // showStringIDS and modes are parallel arrays: index 0 is HIGH, 1 is MIDDLE and 2 is LOW.
        int[] showStringIDS = new int[]{R.string.ipc_settings_status_high,R.string.ipc_settings_status_mid, R.string.ipc_settings_status_low};
        MotionMonitorSensitivityMode[] modes = new MotionMonitorSensitivityMode[]{MotionMonitorSensitivityMode.HIGH,MotionMonitorSensitivityMode.MIDDLE,MotionMonitorSensitivityMode.LOW};
        if (mISyteNoCamera.isSupportMotionMonitorSensitivity()) {
            String value = (String) mISyteNoCamera.getMotionMonitorSensitivityValue();
            // The loop runs from the last index down, so the rows appear as LOW, MIDDLE, HIGH.
            for (int i = showStringIDS.length - 1; i >= 0; i--) {
                // A row is checked when its mode's dp value ends with the reported value.
                if (modes[i].getDpValue().endsWith(value)) {
                    dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]),NormaItem.LOCATE.MIDDLE,true) );
                } else {
                    dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]),NormaItem.LOCATE.MIDDLE,false));
                }
            }
        }
        return dataList;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For example, the id "FuncMotionMonitorSensitivityHIGH" yields "HIGH", so
        // MotionMonitorSensitivityMode.HIGH is set; no handler message is sent here.
        String name = id.substring(getId().length(), id.length());
        mISyteNoCamera.setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode.valueOf(name));
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getMotionMonitorSensitivityValue();
    }
}
