/*
 * Power supply entry. It is a DevFunc row shown only when a camera manager is present and reports
 * electric support. The constructor's message code is passed unchanged to DevFunc, and the fixed
 * dynamic type name identifies the row.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * 供电方式
 */
public class FuncDevElectric extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncDevElectric(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportElectric();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_electric_title;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_powerCfgItem";
    }
}
