/*
 * Maps the three microphone sensitivity levels, from low to high, to the dp value strings "0", "1"
 * and "2".
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 麦克风灵敏度
 */
public enum  MicSensitivityMode {

    /**
     * 低
     */
    LOW("0"),

    /**
     * 中
     */
    MIDDLE("1"),

    /**
     * 高
     */
    HIGH("2");

    public String dpValue;

    MicSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
