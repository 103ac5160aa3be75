/*
 * Maps the four ring tunes, one to one, onto the string DP values 1 to 4.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * The doorbell chime's ring tune (DP chime_ring_tune).
 */
public enum DoorBellRingSoundsMode {
    SOUND_1("1"),
    SOUND_2("2"),
    SOUND_3("3"),
    SOUND_4("4");

    private final String dpValue;

    DoorBellRingSoundsMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
