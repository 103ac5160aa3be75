/*
 * Motion area settings: a switch for motion_area_switch and, while that switch is on and
 * motion_area is supported, a second clickable row for editing the area. Both rows share getId(),
 * so onOperate tells them apart by operation type: a CLICK posts MSG_DESIGNATED_SCREEN_SETTING,
 * and any other type publishes the switch status. Visibility follows the same pattern as the cry
 * sound switch, keyed on motion_switch: without ipc_alarm_ind, the item also needs motion_switch
 * to be on.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel;

import java.util.ArrayList;
import java.util.List;

public class FuncDesignatedScreenswitch extends DpFunc {

    public FuncDesignatedScreenswitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncDesignatedScreenswitch";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // Example: no ipc_alarm_ind, motion_switch supported but off, so the item is hidden even
        // though motion_area_switch is supported.
        if (!mISyteNoCamera.querySupportByDPCode("ipc_alarm_ind") && mISyteNoCamera.querySupportByDPCode("motion_switch")) {
            return mISyteNoCamera.queryValueByDPCode("motion_switch", Boolean.class) == Boolean.TRUE
                    && mISyteNoCamera.querySupportByDPCode("motion_area_switch");
        }
        return mISyteNoCamera.querySupportByDPCode("motion_area_switch");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Inserting at index 0 into the empty list keeps the switch as the first row.
        dataList.add(0, DelegateUtil.generateSwitchItem(getId(), getDescribe(context),
                NormaItem.LOCATE.MIDDLE, mISyteNoCamera.queryValueByDPCode("motion_area_switch", Boolean.class) == Boolean.TRUE));
        // The second row depends on the stored switch value at the time of this call, so it
        // appears or disappears only when the list is rebuilt.
        if (mISyteNoCamera.querySupportByDPCode("motion_area_switch")
                && mISyteNoCamera.querySupportByDPCode("motion_area")
                && mISyteNoCamera.queryValueByDPCode("motion_area_switch", Boolean.class) == Boolean.TRUE) {
            // Index 1 places the area row directly below the switch.
            dataList.add(1, DelegateUtil.generateCheckClickItem(getId(), context.getString(R.string.ipc_monitor_designated_screen_settings),
                    context.getString(R.string.ipc_monitor_designated_screen_update_txt), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The id is not examined; the operation type alone decides between opening the area editor
        // and publishing the switch.
        if (ICameraFunc.OPERATE_TYPE.CLICK == type) {
            handler.sendEmptyMessage(MotionMonitorModel.MSG_DESIGNATED_SCREEN_SETTING);
        } else {
            mISyteNoCamera.publishDP("motion_area_switch", status, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    // On success two messages are posted in order: the screen-setting success
                    // first, then the generic operate success.
                    handler.sendEmptyMessage(MotionMonitorModel.MSG_MOTION_SCREEN_SETTING_SUCC);
                    handler.sendEmptyMessage(MotionMonitorModel.MSG_OPERATE_SUCC);
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    // A failure posts only the generic operate failure message.
                    handler.sendEmptyMessage(MotionMonitorModel.MSG_OPERATE_FAIL);
                }
            });
        }
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_monitor_designated_screen_switch);
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
