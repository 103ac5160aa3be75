/*
 * Stand-in for the device-cloud SDK's common helpers.
 */
package com.tuya.smart.android.common.utils;

import java.util.TimeZone;

public class TyCommonUtil {
    /** The phone's time zone id, such as Europe/Berlin. */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
