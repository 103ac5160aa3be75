/*
 * Stand-in for the crash catcher library's crash callback: the library calls onResult with the
 * file it wrote for a crash, the time it happened and the native stack.
 */
package com.tuya.smart.crashcaught;

public interface ICrashCallback {
    void onResult(String exceptionType, String exceptionHappenTime, String nativeStack);
}
