/*
 * Stand-in for the device-cloud SDK's common helpers.
 */
package com.tuya.smart.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import java.util.TimeZone;

public class TyCommonUtil {
    /** The phone's time zone id, such as Europe/Berlin. */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** The zone's offset from GMT as "+08:00" (now, daylight saving included). */
    public static String getTimezoneGCMById(String timeZoneId) {
        int minutes = TimeZone.getTimeZone(timeZoneId).getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** The phone's offset from GMT as "+08:00". */
    public static String getTimeZone() {
        return getTimezoneGCMById(getTimeZoneId());
    }

    /** The language the app shows, such as en or zh. */
    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    /** The country the phone is set to, such as DE, or defaultCode when it has none. */
    public static String getCountryCode(Context context, String defaultCode) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.isEmpty() ? defaultCode : country;
    }

    /** True when the app's language is Chinese. */
    public static boolean isZh(Context context) {
        return "zh".equals(getLang(context));
    }

    /** Density-independent pixels to pixels on this screen. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Opens this app's page in an installed app store; false when no store can open it. */
    public static boolean goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
