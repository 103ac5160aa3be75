/*
 * Turns a time-zone id into its present offset from GMT, written as the "+hh:mm" text that timer
 * requests carry.
 */
package com.tuya.smart.utils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Time zones as the cloud's timer APIs take them.
 */
public class TimeZoneUtils {

    /** The zone's current offset from GMT as "+08:00" (daylight saving included). */
    public static String getTimezoneGCMById(String timeZoneId) {
        int minutes = TimeZone.getTimeZone(timeZoneId).getOffset(System.currentTimeMillis()) / 60000;
        // Example: an offset of -12,600,000 ms gives -210 minutes, so the sign is "-", with 3
        // hours and 30 minutes: "-03:30".
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
