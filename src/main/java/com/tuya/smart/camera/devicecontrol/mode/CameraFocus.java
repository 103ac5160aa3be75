/*
 * Maps the two zoom directions to the string values 0 and 1 that their DP takes.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/** Zooming a camera's lens (DP zoom_control): out or in. */
public enum CameraFocus {
    ZOOM_OUT("0"),
    ZOOM_IN("1");

    private final String dpValue;

    CameraFocus(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
