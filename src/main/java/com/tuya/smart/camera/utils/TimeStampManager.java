/*
 * Converts the network library's shared timestamp from seconds into milliseconds.
 */
package com.tuya.smart.camera.utils;

public class TimeStampManager {

    private TimeStampManager() {
    }

    public static long currentTimeMillis() {
        return com.tuya.smart.android.network.util.TimeStampManager.instance().getCurrentTimeStamp() * 1000L;
    }
}
