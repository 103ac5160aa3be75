/*
 * Maps each night vision setting to its string DP value: 0 for automatic, 1 for off, 2 for on.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Infrared night vision (DP basic_nightvision): automatic, off or on.
 */
public enum NightStatusMode {
    AUTO("0"),
    CLOSE("1"),
    OPEN("2");

    private final String dpValue;

    NightStatusMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
