/*
 * Static helpers that build a new SimpleDateFormat with Locale.US on each call, so digits and
 * month names don't follow the phone's language. format uses the phone's time zone unless one is
 * given, and parse always uses it. compareDaies compares days as yyyyMMdd strings, which sort in
 * the same order as the days they stand for.
 */
package com.tuya.smart.camera.panelimpl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date helpers of the playback panel's calendar (days as "yyyyMMdd" in the phone's time zone). */
public class CameraUtils {

    public static String format(Date date, String pattern) {
        return format(date, pattern, TimeZone.getDefault());
    }

    public static String format(Date date, String pattern, TimeZone timeZone) {
        // A new formatter per call, since SimpleDateFormat keeps state and can't be shared across
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /** Null when the text doesn't parse. */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // Parses in the phone's time zone, so parsing format(d, "yyyyMMdd") gives midnight of
            // d's day there.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static Date addDay(Date date, int days) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into the month and year: adding 1 to 31 January gives 1 February,
        // and a negative count goes back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** True when end falls on start's day or an earlier one. */
    public static boolean compareDaies(Date start, Date end) {
        // Equal days compare as 0 and give true; an end one day later than start compares greater
        // and gives false.
        return format(end, "yyyyMMdd").compareTo(format(start, "yyyyMMdd")) <= 0;
    }

    /** The time of day, "HH:mm:ss", of a moment in milliseconds. */
    public static String timeFormat(long millis) {
        return format(new Date(millis), "HH:mm:ss");
    }
}
