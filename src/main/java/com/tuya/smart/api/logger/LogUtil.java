/*
 * Static facade: each call goes to the installed ILogger, or to android.util.Log when none is set.
 */
package com.tuya.smart.api.logger;

import android.util.Log;

/**
 * The framework's log: goes to the logger SmartInitializer sets, else to android.util.Log.
 */
public class LogUtil {
    /**
     * Shared by every caller in the process; the check in each method reads it at call time.
     */
    private static ILogger sLogger;

    /**
     * Passing null restores output to android.util.Log.
     */
    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) sLogger.i(tag, msg); else Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sLogger != null) sLogger.d(tag, msg); else Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sLogger != null) sLogger.w(tag, msg); else Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLogger != null) sLogger.w(tag, msg, tr); else Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (sLogger != null) sLogger.e(tag, msg); else Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLogger != null) sLogger.e(tag, msg, tr); else Log.e(tag, msg, tr);
    }
}
