/*
 * Tells whether the caller is on the main looper's thread and runs a task there, either at once or
 * by posting it to the main looper.
 */
package com.tuya.smart.uispecs.component.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Whether the caller runs on the UI thread; running work there.
 */
public class UiThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        // Off the main thread the task runs later, so the caller cannot count on it having
        // finished when this method returns.
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
