/*
 * Stand-in for the device-cloud SDK's helpers: the app's language and firmware version checks.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

public class TuyaUtil {
    /** The phone's region as a lower-case country code, or defaultCode when it has none. */
    public static String getCountryCode(Context context, String defaultCode) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country == null || country.isEmpty() ? defaultCode : country.toLowerCase(Locale.ROOT);
    }

    /** The language of the app's configuration, e.g. "en". */
    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    /** True when the app's language is Chinese. */
    public static boolean isZh(Context context) {
        return "zh".equals(getLang(context));
    }

    /** True when the hardware gateway version is known and older than lastVersion. */
    public static boolean checkHgwLastVersion(String version, float lastVersion) {
        return isOlder(version, lastVersion);
    }

    /** True when the protocol version is known and older than lastVersion. */
    public static boolean checkPvLastVersion(String pv, float lastVersion) {
        return isOlder(pv, lastVersion);
    }

    /** True when the local protocol version is known and at least version, e.g. "3.3" for 3.3f. */
    public static boolean checkHgwVersion(String version, float atLeast) {
        if (version == null || version.isEmpty()) {
            return false;
        }
        try {
            return Float.parseFloat(version) >= atLeast;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isOlder(String version, float lastVersion) {
        if (version == null || version.isEmpty()) {
            return false;
        }
        try {
            return Float.parseFloat(version) < lastVersion;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    /** Compares dotted versions part by part ("1.0.10" is after "1.0.2", a missing part is 0): below, 0 or above 0. */
    public static int compareVersion(String version, String other) {
        String[] a = version == null || version.isEmpty() ? new String[0] : version.split("\\.");
        String[] b = other == null || other.isEmpty() ? new String[0] : other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
