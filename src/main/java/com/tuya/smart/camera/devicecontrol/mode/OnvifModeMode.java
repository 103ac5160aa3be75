/*
 * Maps the two onvif modes, dynamic and static, to the integers 0 and 1 that getOnvifValue
 * returns.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * onvif模式
 */
public enum OnvifModeMode {

    /**
     * 动态
     */
    DYNAMIC(0),

    /**
     * 静态
     */
    STATIC(1);

    public int onvifValue;

    OnvifModeMode(int onvifValue) {
        this.onvifValue = onvifValue;
    }

    public int getOnvifValue() {
        return onvifValue;
    }
}
