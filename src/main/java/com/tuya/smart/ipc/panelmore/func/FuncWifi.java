/*
 * Adds the network entry when the camera reports Wi-Fi switch support, keeping DevFunc's defaults
 * for its id and item.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

public class FuncWifi extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncWifi(ITuyaMqttCameraDeviceManager iSyteNoCamera, int showingMsg) {
        super(showingMsg);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        // A null manager hides the entry.
        return mTuyaCamera != null && mTuyaCamera.isSupportWifiSwitch();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_device_wf_title;
    }

    @Override
    public String dynamicTypeName() {
        // Mapping key for the network item.
        return "cameraSetting_networkItem";
    }
}
