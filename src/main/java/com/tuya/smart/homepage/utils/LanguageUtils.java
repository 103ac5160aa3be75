/*
 * Reads the language from the app's resources rather than from the system default locale.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;

import java.util.Locale;

public final class LanguageUtils {

    private LanguageUtils() {
    }

    /** The language of the app's current configuration, e.g. "en". */
    public static String getCurrentLanguage(Context context) {
        // getLocales needs API 24; get(0) is the configuration's first, preferred locale.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Only the language is returned, without the country: a zh_CN locale gives "zh".
        return locale.getLanguage();
    }
}
