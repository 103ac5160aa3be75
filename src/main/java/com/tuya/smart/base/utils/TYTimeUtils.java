/*
 * Returns the inverse of the 24-hour setting of the application that MicroContext holds.
 */
package com.tuya.smart.base.utils;

import android.text.format.DateFormat;

import com.tuya.smart.api.MicroContext;

/**
 * The phone's clock setting.
 */
public final class TYTimeUtils {

    private TYTimeUtils() {
    }

    public static boolean isTimeMode12Hour() {
        return !DateFormat.is24HourFormat(MicroContext.getApplication());
    }
}
