/*
 * Maps the five PIR settings to the string DP values 0 to 4, from off through rising sensitivity
 * to on.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * The PIR (passive infrared) detection setting as the device's DP value: off, low, middle and high sensitivity, or on.
 */
public enum PIRMode {
    CLOSE("0"),
    LOW("1"),
    MID("2"),
    HIGH("3"),
    OPEN("4");

    private final String dpValue;

    PIRMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
