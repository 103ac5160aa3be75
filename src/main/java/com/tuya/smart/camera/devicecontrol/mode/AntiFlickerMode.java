/*
 * Maps each anti-flicker choice to the string value its DP takes, from 0 for off to 2 for 60 Hz.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Anti-flicker (DP basic_anti_flicker): off, 50 Hz or 60 Hz mains.
 */
public enum AntiFlickerMode {
    CLOSE("0"),
    HZ50("1"),
    HZ60("2");

    private final String dpValue;

    AntiFlickerMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
