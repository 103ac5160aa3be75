package com.tuya.smart.uispecs.component.util;

import android.os.Looper;

/**
 * Whether the caller runs on the UI thread.
 */
public class UiThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
