/*
 * Keeps the CPU running through one shared partial wake lock. acquireWakeLock creates and acquires
 * a new lock only when none is held, and releaseLock frees the one that is held.
 */
package com.tuya.smart.base.utils;

import android.content.Context;
import android.os.PowerManager;

import com.tuya.tyutils.config.TYAppConfig;

/**
 * 唤醒锁相关工具类
 */
public class TYLockUtils {
    private static PowerManager.WakeLock wakeLock = null;
    private TYLockUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获得唤醒锁对象
     */
    public static PowerManager.WakeLock acquireWakeLock() {
        // While the lock is held, repeated calls return the same object without acquiring it
        // again, so a single release frees it.
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager pm = (PowerManager) TYAppConfig.getApplication().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TYAppConfig.getApplication().getPackageName());
            wakeLock.setReferenceCounted(true);
            wakeLock.acquire();
        }
        return wakeLock;
    }

    /**
     * 释放当前持有的唤醒锁
     */
    public static void releaseLock() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

}
