/*
 * Gathers small page helpers: status bar colour and icon tone, time and repeat-day text, language
 * switching, e-mail and URL checks, and the app's version and restart. Each method stands alone;
 * the only state involved is the window, the default locale and the resources configuration they
 * change.
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers the bundles' pages share: the system (status) bar colour.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    public static void initSystemBarColor(Activity activity, int color) {
        // Draws the bar background and keeps light icons, as for a dark bar colour.
        initSystemBarColor(activity, color, true, false);
    }

    /**
     * Colours the status bar; lightBar asks for dark icons on a light colour.
     */
    public static void initSystemBarColor(Activity activity, int color, boolean drawsBackground, boolean lightBar) {
        Window window = activity.getWindow();
        if (drawsBackground) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(color);
        // The light status bar flag exists from Android 6.0 on, so older phones only get the
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // The light-icon bit is set or cleared explicitly, so an earlier light setting is
            // undone. Other visibility bits are kept.
            flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Lays the page under a see-through status bar, or takes it back out from under it. */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** A clock field with two digits: 7 gives "07". */
    public static String formatTimer(int value) {
        // 7 gives "07"; 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** A span of milliseconds in the given pattern: 75000 with "mm:ss" gives "01:15". */
    public static String formatDate(long millis, String pattern) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
        // UTC stops the zone offset from shifting the span. A span of a day or more wraps around,
        // so 25 hours formats as "01" under "HH".
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(millis));
    }

    /**
     * Indexed by position in the loop string, so index 0 must be Sunday.
     */
    private static final int[] WEEK_DAYS = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    /** The days a seven-flag loop string (Sunday first) repeats on: "0100010" gives "Monday, Friday"; no day gives the once text. */
    public static String getRepeatString(android.content.Context context, String loops) {
        StringBuilder text = new StringBuilder();
        // Reads at most seven characters and stops early on a shorter string. A null string gives
        // the once text.
        for (int i = 0; loops != null && i < loops.length() && i < WEEK_DAYS.length; i++) {
            // Only '1' marks a day; any other character counts as off.
            if (loops.charAt(i) == '1') {
                text.append(text.length() > 0 ? ", " : "").append(context.getString(WEEK_DAYS[i]));
            }
        }
        return text.length() == 0 ? context.getString(R.string.ty_alarm_once) : text.toString();
    }

    /** True when the phone shows times on a 12-hour clock. */
    public static boolean isTimeMode12Hour(android.content.Context context) {
        return !android.text.format.DateFormat.is24HourFormat(context);
    }

    /** The format with its %s (and other) places filled from args. */
    public static String formatString(String format, Object... args) {
        // Uses the default locale, so digits follow the language set by switchLanguage.
        return String.format(format, args);
    }

    /** Whether the text has the form of an e-mail address (name@domain.tld). */
    public static boolean isEmail(String text) {
        // Null gives false rather than throwing.
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** The app's version name (as ApplicationUtil reads it). */
    public static String getAppVersionName(android.content.Context context) {
        return ApplicationUtil.getAppVersionName(context);
    }

    private static final String[] LANGUAGES = {"", "en", "zh", "es"};

    /** Applies the language at the index of the settings' language list (0: the phone's own). */
    public static void switchLanguage(android.app.Application app, int index) {
        // Index 0, a negative index or one beyond the list falls back to the system's first
        // locale, not the app's current one.
        java.util.Locale locale = index > 0 && index < LANGUAGES.length ? new java.util.Locale(LANGUAGES[index])
                : android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0);
        // The default locale also changes how String.format and date formats render numbers from
        // here on.
        java.util.Locale.setDefault(locale);
        android.content.res.Configuration config = app.getResources().getConfiguration();
        config.setLocale(locale);
        // Changes only the application's resources. Activities that are already open keep their
        // text until they are recreated.
        app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
    }

    /** Whether a web page may load the address: a valid http(s), file, asset or about URL. */
    public static boolean checkUrl(String url) {
        return android.webkit.URLUtil.isValidUrl(url);
    }

    /** Starts the app's launcher page again over the cleared pages. */
    public static void restartApplication(android.content.Context context) {
        ApplicationUtil.restartApplication();
    }
}
