/*
 * Reads the default Locale's country code, ignoring case; a locale with no country gives false.
 */
package com.tuya.smart.base.utils;

import java.util.Locale;

/**
 * Whether the app runs in mainland China (the phone's region).
 */
public final class TYCountryUtils {

    private TYCountryUtils() {
    }

    public static boolean isChina() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
