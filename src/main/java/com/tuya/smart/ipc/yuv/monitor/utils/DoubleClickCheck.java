/*
 * Accepts a click only when more than the window has passed since the last accepted click.
 */
package com.tuya.smart.ipc.yuv.monitor.utils;

/**
 * 连点检测工具类
 */
public class DoubleClickCheck {
    long lastTime;
    long windowDuration;

    public DoubleClickCheck(long windowDurationMillSecond) {
        this.windowDuration = windowDurationMillSecond;
    }

    /**
     * 判断点击动作是否合法
     *
     * @return true 距上次合法点击已超过时间窗口
     */
    public boolean isValid() {
        long time = System.currentTimeMillis();
        // Rejected clicks keep lastTime, so with a 500 ms window, clicks at 1000, 1300 and 1600
        // give true, false, true.
        boolean isValid = (time - lastTime > windowDuration);
        if (isValid) {
            lastTime = time;
        }
        return isValid;
    }
}
