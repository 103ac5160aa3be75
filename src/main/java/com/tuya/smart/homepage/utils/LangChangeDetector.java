/*
 * Detects whether the app locale has changed since the last check by storing the last locale it
 * saw. It also holds a process-wide flag that callers set and read on their own.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.os.Build;

import com.tuya.smart.android.base.database.StorageHelper;

import java.util.Locale;

public final class LangChangeDetector {
    private static final String TAG = "LangChangeDetector";
    private static final String KEY_LAST_SYSTEM_LANGUAGE = "last_system_language";
    /**
     * Static, so it lasts for the life of the process, and isLanguageChanged never touches it.
     */
    private static boolean languageDetected = false;

    private LangChangeDetector() {
    }

    /**
     * 检测app语言是否修改
     *
     * @return true 语言已修改
     */
    public static boolean isLanguageChanged(Context context) {
        // Defaults to an empty string, so the first call with nothing stored reports a change.
        String systemLanguage = StorageHelper.getStringValue(KEY_LAST_SYSTEM_LANGUAGE, "");
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getApplicationContext().getResources().getConfiguration().locale;
        }
        // Stored as language and country joined by "$", for example "en$US". The new value is
        // saved before true is returned, so a second call with the same locale returns false.
        String currentLanguage = locale.getLanguage() + "$" + locale.getCountry();
        if (!systemLanguage.equals(currentLanguage)) {
            StorageHelper.setStringValue(KEY_LAST_SYSTEM_LANGUAGE, currentLanguage);
            return true;
        }
        return false;
    }

    public static boolean isLanguageDetected() {
        return languageDetected;
    }

    public static void setLanguageDetected(boolean languageDetected) {
        LangChangeDetector.languageDetected = languageDetected;
    }
}
