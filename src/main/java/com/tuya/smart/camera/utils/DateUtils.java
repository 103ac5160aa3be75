/*
 * Static date helpers built on SimpleDateFormat, each making a new formatter per call in the
 * default locale. Formatting and dateToStemp take an explicit time zone or the device default,
 * while parse always uses the default. Failures come back as null or 0 rather than as exceptions.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date formatting and parsing for the camera screens. */
public class DateUtils {
    public static boolean is24hoursModel(Context context) {
        // A null context counts as 24-hour.
        return context == null || DateFormat.is24HourFormat(context);
    }

    public static String getDatePattern() {
        return "yyyy-MM-dd";
    }

    public static String parseDateToString(long millis, String pattern) {
        return parseDateToString(millis, pattern, TimeZone.getDefault());
    }

    public static String parseDateToString(long millis, String pattern, TimeZone timeZone) {
        // A fresh formatter on each call, since SimpleDateFormat keeps mutable state.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }

    /** h:mm:ss of a time of day, in 24- or 12-hour form. */
    public static String timeHMSFormat(long millis, boolean is24Hour) {
        // The 12-hour form adds the AM/PM marker, so 13:05:09 becomes 01:05:09 PM; the marker text
        // depends on the locale.
        return parseDateToString(millis, is24Hour ? "HH:mm:ss" : "hh:mm:ss a");
    }

    public static Date parse(String text, String pattern) {
        try {
            // Reads the text in the device's default time zone.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds of a date text read in the given time zone; 0 if it can't be read. */
    public static long dateToStemp(String text, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        try {
            // yyyy-MM-dd text 1970-01-01 gives 0 in UTC and -28800000 in UTC+8, since midnight
            // there is 8 hours before UTC midnight.
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whether the start comes after the end (a span across midnight). */
    public static boolean compareDaies(Date start, Date end) {
        // False when either date is null or both are equal; 23:00 to 01:00 on the same date gives
        // true.
        return start != null && end != null && start.after(end);
    }
}
