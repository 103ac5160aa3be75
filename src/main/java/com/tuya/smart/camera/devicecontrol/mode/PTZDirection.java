/*
 * Maps each pan-tilt move to the string sent on its DP, with the four directions using the even
 * values 0 to 6, plus two word states that the camera reports.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Pan-tilt moves of a camera (DP ptz_control), and the states the camera reports on it while
 * calibrating or at the end of its rotation.
 */
public enum PTZDirection {
    UP("0"),
    RIGHT("2"),
    DOWN("4"),
    LEFT("6"),
    CALIBRATING("calibrating"),
    ROTATE("rotate_limit");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
