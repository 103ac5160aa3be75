/*
 * Stand-in for the BLE SDK's string helpers.
 */
package com.tuya.sdk.blelib.utils;

public class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
