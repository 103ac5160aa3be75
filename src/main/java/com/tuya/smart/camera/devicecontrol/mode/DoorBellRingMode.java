/*
 * Maps removing and pairing a chime to the string DP values 0 and 1, respectively.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Whether a doorbell chime is paired (match) or removed (DP chime_ring exist status).
 */
public enum DoorBellRingMode {
    REMOVE("0"),
    MATCH("1");

    private final String dpValue;

    DoorBellRingMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
