/*
 * Adds a clickable PIR settings entry whose visibility depends on isSupportIpcPIR(). The click
 * message id is handed to DevFunc, and getDisplayableItemClassType is inherited.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

public class FuncPIRSensitivitySetting extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncPIRSensitivitySetting( ITuyaMqttCameraDeviceManager iSyteNoCamera, int clickMsgWhat ) {
        super(clickMsgWhat);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_pir_set;
    }

    @Override
    public boolean isSupport() {
        // A null manager hides the entry.
        return mTuyaCamera != null && mTuyaCamera.isSupportIpcPIR( );
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_pirSetItem";
    }
}
