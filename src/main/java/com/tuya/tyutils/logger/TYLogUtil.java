/*
 * Offers only the debug, warning and error levels, and each call checks the static logger afresh.
 */
package com.tuya.tyutils.logger;

import android.util.Log;

/**
 * The utilities' log: goes to the logger TYUtilsCore sets, else to android.util.Log.
 */
public class TYLogUtil {
    private static ILogger sLogger;

    public static void setLogger(ILogger logger) {
        // Passing null sends later calls back to android.util.Log.
        sLogger = logger;
    }

    public static void d(String tag, String msg) {
        // The logger is read on every call, so a logger set later takes effect at once.
        if (sLogger != null) sLogger.d(tag, msg); else Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sLogger != null) sLogger.w(tag, msg); else Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogger != null) sLogger.e(tag, msg); else Log.e(tag, msg);
    }
}
