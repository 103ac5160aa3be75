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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** A clock field with two digits: 7 gives "07". */
    public static String formatTimer(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** True when the phone shows times on a 12-hour clock. */
    public static boolean isTimeMode12Hour(android.content.Context context) {
        return !android.text.format.DateFormat.is24HourFormat(context);
    }

    /** Whether the text has the form of an e-mail address (name@domain.tld). */
    /** The format with its %s (and other) places filled from args. */
    public static String formatString(String format, Object... args) {
        return String.format(format, args);
    }

    public static boolean isEmail(String text) {
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** The app's version name (as ApplicationUtil reads it). */
    public static String getAppVersionName(android.content.Context context) {
        return ApplicationUtil.getAppVersionName(context);
    }
}
