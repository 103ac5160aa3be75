/*
 * Shows one clickable row for motion sensitivity, with the current level's label as its subtitle.
 * Any operation posts MSG_GOTO_SENSITIVITY to the handler. Visibility depends on which dps the
 * device supports. When "ipc_alarm_ind" is absent but "motion_switch" is present, that switch must
 * also be on. The current level is read from the "motion_sensitivity" dp and matched against the
 * three sensitivity mode dp values.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动侦测灵敏度条目
 */

public class FuncMotionMonitorSensitivity extends DpFunc {

    public FuncMotionMonitorSensitivity(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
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
        // Example: a device without "ipc_alarm_ind" whose "motion_switch" is false is hidden even
        // if it supports "motion_sensitivity". In every other case, only support for
        // "motion_sensitivity" decides.
        if (!mISyteNoCamera.querySupportByDPCode("ipc_alarm_ind") &&
                mISyteNoCamera.querySupportByDPCode("motion_switch")) {
            Boolean aBoolean = mISyteNoCamera.queryValueByDPCode("motion_switch", Boolean.class);
            // A null dp value counts as off, which avoids unboxing null.
            return aBoolean != null && aBoolean && mISyteNoCamera.querySupportByDPCode("motion_sensitivity");
        } else
            return mISyteNoCamera.querySupportByDPCode("motion_sensitivity");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // 从高到低
        int[] showStringIDS = new int[]{
                R.string.ipc_settings_status_high,
                R.string.ipc_settings_status_mid,
                R.string.ipc_settings_status_low
        };
        // This array lines up index by index with showStringIDS (high, middle, low), so reordering
        // one array means reordering the other.
        final MotionMonitorSensitivityMode[] values = new MotionMonitorSensitivityMode[]{
                MotionMonitorSensitivityMode.HIGH,
                MotionMonitorSensitivityMode.MIDDLE,
                MotionMonitorSensitivityMode.LOW
        };

        // Stays null when the dp value is empty or matches no mode.
        String currentValue = null;
        if (mISyteNoCamera.querySupportByDPCode("motion_sensitivity")) {
            final String value = mISyteNoCamera.queryValueByDPCode("motion_sensitivity", String.class);
            if (!TextUtils.isEmpty(value)) {
                // The scan runs from LOW up to HIGH and stops at the first mode whose dp value
                // ends with the reported value. If more than one mode matches, the lowest
                // sensitivity wins.
                for (int i = showStringIDS.length - 1; i >= 0; i--) {
                    if (values[i].getDpValue().endsWith(value)) {
                        // 显示当前选中灵敏度文案
                        currentValue = context.getString(showStringIDS[i]);
                        break;
                    }
                }
            }
        } else {
            // A device without the sensitivity dp shows the generic "on" label instead of a level.
            currentValue = context.getString(R.string.ipc_settings_status_on);
        }

        IDisplayableItem itemArc = DelegateUtil.generateCheckClickItem(getId(),
                getDescribe(context), currentValue, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        // Inserting at index 0 of a fresh list gives the same result as appending.
        dataList.add(0, itemArc);

        return dataList;
    }

    /**
     * Every operation type opens the sensitivity chooser, and id, type and state are ignored.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state, Handler handler) {
        // 打开灵敏度选择
        handler.sendEmptyMessage(MotionMonitorModel.MSG_GOTO_SENSITIVITY);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings);
    }

    @Override
    Object getCurrentValue() {
        // Returns the raw dp string, which may be null.
        return mISyteNoCamera.queryValueByDPCode("motion_sensitivity", String.class);
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSettingMonitor_monitorSensitivityItem";
    }
}
