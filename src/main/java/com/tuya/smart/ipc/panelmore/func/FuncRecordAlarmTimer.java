/*
 * Adds an SD card timer settings entry. It is visible only when the camera supports the SD card
 * record switch and a caller-controlled flag is true. The flag is set at construction or later
 * through setSupport.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

public class FuncRecordAlarmTimer extends DevFunc {

    private ITuyaMqttCameraDeviceManager mISyteNoCamera;
    /**
     * Starts false until the constructor assigns it. setSupport overwrites it, and the next
     * isSupport call sees the new value.
     */
    private boolean isShowCloudTimer = false;

    public FuncRecordAlarmTimer(int clickMsgWhat, ITuyaMqttCameraDeviceManager iSyteNoCamera, boolean isShow){
        super(clickMsgWhat);
        mISyteNoCamera = iSyteNoCamera;
        isShowCloudTimer = isShow;
    }

    @Override
    public String getId() {
        return "FuncRecordAlarmTimer";
    }

    public void setSupport(boolean isSupport) {
        isShowCloudTimer = isSupport;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_timer_settings;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportSdCardRecordSwitch() && isShowCloudTimer;
    }
}
