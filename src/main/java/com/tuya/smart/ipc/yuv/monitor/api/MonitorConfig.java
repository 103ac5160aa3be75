/*
 * Settings for the monitor views; both switches default to off, and the pinch zoom limits are
 * fixed.
 */
package com.tuya.smart.ipc.yuv.monitor.api;

/**
 * How a monitor view reacts to the user: whether its picture may be scaled, and whether a double
 * tap zooms it.
 */
public class MonitorConfig {
    /**
     * Both booleans start false: no scaling and no double-tap zoom until they are set.
     */
    private boolean scalable;
    private boolean supportDoubleClick;
    /**
     * Fixed limits with no setters.
     */
    private final float maxScaleFactor = 4f;
    private final float minScaleFactor = 1f;

    public boolean isScalable() {
        return scalable;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setSupportDoubleClick(boolean supportDoubleClick) {
        this.supportDoubleClick = supportDoubleClick;
    }

    public boolean isSupportDoubleClick() {
        return supportDoubleClick;
    }

    /** How far a pinch may zoom the picture in (4x). */
    public float getMaxScaleFactor() {
        return maxScaleFactor;
    }

    /** How far a pinch may zoom the picture out (1x, its fitted size). */
    public float getMinScaleFactor() {
        return minScaleFactor;
    }
}
