/*
 * Maps each mode to the word its DP takes rather than a number, such as ir_mode for infrared.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Night vision mode (DP nightvision_mode): automatic, infrared or full colour.
 */
public enum NightVisionMode {
    AUTO("auto"),
    IR("ir_mode"),
    COLOR("color_mode");

    private final String dpValue;

    NightVisionMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
