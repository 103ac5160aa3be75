/*
 * Holds the single feedback value, 1 for answered, that is sent on the doorbell feedback DP.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * How a doorbell call ended, as told to the doorbell (DP ipc_doorbell_fb).
 */
public enum DoorBellFeedbackMode {
    ANSWERED("1");

    private final String dpValue;

    DoorBellFeedbackMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
