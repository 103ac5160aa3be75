/*
 * Maps the three motion sensitivities to the string DP values 0 to 2, lowest first.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Motion detection sensitivity (DP motion_sensitivity): low, middle or high.
 */
public enum MotionMonitorSensitivityMode {
    LOW("0"),
    MIDDLE("1"),
    HIGH("2");

    private final String dpValue;

    MotionMonitorSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
