/*
 * Adds a clickable preset point management entry. It is visible only when the camera's PTZ manager
 * supports the "ipc_preset_set" data point. The click message id is handed to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

public class FuncPresetPoint extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncPresetPoint( ITuyaMqttCameraDeviceManager iSyteNoCamera, int clickMsgWhat ) {
        super(clickMsgWhat);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        // Support is read through getPTZManager(), not from the camera manager's own data points.
        return mTuyaCamera != null && mTuyaCamera.getPTZManager().querySupportByDPCode("ipc_preset_set");
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_preset_point_manage;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_presentPointCfgItem";
    }

}
