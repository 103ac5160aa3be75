/*
 * Maps each picture flip setting (none, horizontal mirror, vertical mirror, 180-degree rotation)
 * to the string stored as its dp value.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 视频镜像，翻转，180度旋转
 */
public enum CameraFlipMode {
    /**
     * 关闭
     */
    CLOSE("flip_none"),

    /**
     * 水平
     */
    HORIZONTAL("flip_horizontal_mirror"),

    /**
     * 垂直
     */
    VERTICAL("flip_vertical_mirror"),

    /**
     * 180度旋转
     */
    ROTATE180("flip_rotate_180");

    /**
     * Public, so callers may read it directly; getDpValue returns the same field.
     */
    public String dpValue;

    CameraFlipMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
