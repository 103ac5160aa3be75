/*
 * Fills a string resource's format places with arguments, and treats null, empty and
 * whitespace-only text as blank.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Formats a string resource with arguments; tells blank text apart.
 */
public class StringUtils {

    public static String format(Context context, int resId, Object... args) {
        // Uses the default locale for numbers.
        return String.format(context.getString(resId), args);
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        // "  " is blank; " a " is not.
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }
}
