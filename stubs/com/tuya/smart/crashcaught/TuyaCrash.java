/*
 * Stand-in for the crash catcher library (native signal handlers that write a file per crash).
 * No native crash handler runs here, so the callbacks it keeps are never called.
 */
package com.tuya.smart.crashcaught;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaCrash {
    private static final List<ICrashCallback> NATIVE_CALLBACKS = new CopyOnWriteArrayList<>();

    public static void registerNativeCrashCallback(ICrashCallback callback) {
        NATIVE_CALLBACKS.add(callback);
    }
}
