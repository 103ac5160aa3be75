/*
 * Maps the two sound sensitivities to the string DP values 0 and 1.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Sound detection sensitivity (DP decibel_sensitivity): low or high.
 */
public enum SoundSensitivityMode {
    LOW("0"),
    HIGH("1");

    private final String dpValue;

    SoundSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
