/*
 * Formats timestamps as strings. One method takes seconds and a pattern from the caller. The other
 * two take milliseconds and pick a 12- or 24-hour pattern from the device's TIME_12_24 system
 * setting.
 */
package com.tuya.smart.message.base.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static final String SIMP_DD = "dd";
    public static final String SIMP_DAY = "HH:mm:ss";
    public static final String SIMP_MM = "MM";

    // createtime is in seconds
    public static String format(long createtime, String formatPattern) {
        SimpleDateFormat simpFormat = new SimpleDateFormat(formatPattern);
        // Seconds become milliseconds, so 1 becomes 1000 ms past the epoch, and SimpleDateFormat
        // formats a Number as epoch milliseconds.
        return simpFormat.format(createtime * 1000);
    }

    public static String format(Context context, long time) {
        SimpleDateFormat simpleDateFormat;
        // Any value other than "12", including null when the setting was never set, falls through
        // to the 24-hour pattern.
        String strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);

        if ("12".equals(strTimeFormat)) {
            // A Chinese default language puts the AM/PM marker first; other languages use English
            // AM/PM after the time.
            if (Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
                simpleDateFormat = new SimpleDateFormat("a h:mm:ss");
            } else {
                simpleDateFormat = new SimpleDateFormat("h:mm:ss a", Locale.ENGLISH);
            }
        } else {
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        }
        return simpleDateFormat.format(new Date(time));
    }

    public static String formatY(Context context, long time) {
        SimpleDateFormat simpleDateFormat;
        String strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);

        if ("12".equals(strTimeFormat)) {
            // The date part is the same in both branches; only the hour style and the marker
            // differ.
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm aa");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return simpleDateFormat.format(new Date(time));
    }
}
