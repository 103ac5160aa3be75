/*
 * Settings entry for SD card settings; it builds no rows of its own, leaving that to DevFunc, and
 * its visibility comes from the static isSupportSDCard check.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * SDCard Settings
 */

public class FuncSDSetting extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncSDSetting(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_settings;
    }

    @Override
    public boolean isSupport() {
        return isSupportSDCard(mTuyaCamera);
    }

    /**
     * Public and static so any caller can run the same check on any camera manager. Returns true
     * only when the device supports the SD status DP and its value is an Integer other than 5; a
     * non-Integer status gives false.
     */
    public static boolean isSupportSDCard(ITuyaMqttCameraDeviceManager tuyaCamera) {
        if (tuyaCamera.isSupportSDcardStatus()) {
            Object sdStatusObj = tuyaCamera.getSDCardStatusValue();
            if (sdStatusObj instanceof Integer) {
                int sdStatus = (int) sdStatusObj;
                // status 5 means no SD card support
                return sdStatus != 5;
            }
        }
        return false;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_storageCfgItem";
    }
}
