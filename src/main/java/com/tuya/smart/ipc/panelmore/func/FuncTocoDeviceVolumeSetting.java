/*
 * Decides whether the volume setting entry is offered, using the device manager's
 * isSupportTocoDeviceVolume, and gives the entry a volume name resource.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

public class FuncTocoDeviceVolumeSetting extends DevFunc {

    private ITuyaMqttCameraDeviceManager mSyteNoCamera;

    public FuncTocoDeviceVolumeSetting(int mMsgClick, ITuyaMqttCameraDeviceManager smartCamera) {
        super(mMsgClick);
        mSyteNoCamera = smartCamera;
    }




    @Override
    public boolean isSupport() {
        // There is no null check, so a null manager makes this throw NullPointerException.
        return mSyteNoCamera.isSupportTocoDeviceVolume();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_volume;
    }

}
