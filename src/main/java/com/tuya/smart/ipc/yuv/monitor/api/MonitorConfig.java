package com.tuya.smart.ipc.yuv.monitor.api;

/**
 * How a monitor view reacts to the user: whether its picture may be scaled, and whether a double
 * tap zooms it.
 */
public class MonitorConfig {
    private boolean scalable;
    private boolean supportDoubleClick;

    public boolean isScalable() {
        return scalable;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setSupportDoubleClick(boolean supportDoubleClick) {
        this.supportDoubleClick = supportDoubleClick;
    }
}
