/*
 * Maps each work mode to the string DP value sent for it: 0 for low power and 1 for continuous.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * A battery camera's work mode (DP ipc_work_mode): low power or continuous recording.
 */
public enum CameraWorkMode {
    LOW_POWER("0"),
    CONTINUOUS("1");

    private final String dpValue;

    CameraWorkMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
