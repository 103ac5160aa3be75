/*
 * Thin forwarders to android.util.Log at each level. String.valueOf turns a null message into the
 * text null before it reaches Log.
 */
package com.tuya.smart.camera.utils;

import android.util.Log;

/** The camera bundle's log: android.util.Log under the caller's tag. */
public class L {
    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, String.valueOf(msg), tr); }
}
