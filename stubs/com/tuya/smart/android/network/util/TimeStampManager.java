/*
 * Stand-in for the device-cloud SDK's server clock: the stand-in cloud runs on this machine, so the
 * server's time is this machine's time, in seconds.
 */
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000L;
    }
}
