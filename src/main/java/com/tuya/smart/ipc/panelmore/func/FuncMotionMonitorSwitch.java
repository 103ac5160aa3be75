/*
 * Shows a single switch row for the "motion_switch" dp. The switch position comes from the dp's
 * current Boolean value. A change is published through publishDP with genCommonCallBack, so the
 * outcome is reported using the success and failure messages given to the constructor.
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

/**
 * 运动捕捉开关
 */
public class FuncMotionMonitorSwitch extends DpFunc {

    public FuncMotionMonitorSwitch(int successMsg, int fileMsg, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(successMsg, fileMsg, iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorSwitch";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // A null manager is reported as unsupported.
        return mISyteNoCamera != null && mISyteNoCamera.querySupportByDPCode("motion_switch");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The dp value may be null, and both null and false show the switch as off.
        Boolean aBoolean = mISyteNoCamera.queryValueByDPCode("motion_switch", Boolean.class);
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(),
                getDescribe(context), NormaItem.LOCATE.SINGLE,
                aBoolean != null && aBoolean);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state, Handler handler) {
        // Every operation type publishes state. With a null manager, nothing is sent and no
        // message is posted.
        if (mISyteNoCamera != null) {
            mISyteNoCamera.publishDP("motion_switch", state, genCommonCallBack(handler));
        }
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_switch);
    }

    @Override
    Object getCurrentValue() {
        // Returns an empty string, because getDisplayableItemClassType reads the dp directly.
        return "";
    }
}
