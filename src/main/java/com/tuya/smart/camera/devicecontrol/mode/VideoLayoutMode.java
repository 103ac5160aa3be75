/*
 * Maps the three video display layouts to dp value strings: "0" keeps the whole frame with black
 * bars, "1" stretches it to fill, and "2" scales it evenly and crops.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 视频展示模式
 */
public enum  VideoLayoutMode {

    /**
     * 不裁剪，有黑边
     */
    ALL("0"),

    /**
     * 非等比，填充
     */
    FULL("1"),

    /**
     * 等比，裁剪
     */
    ZOOM("2");

    public String dpValue;

    VideoLayoutMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
