/*
 * Stand-in for React Native: its right-to-left layout setting.
 */
package com.facebook.react.modules.i18nmanager;

import android.content.Context;

public class I18nUtil {
    private static final I18nUtil INSTANCE = new I18nUtil();
    /**
     * In memory, not React Native's shared preferences.
     */
    private boolean allowRtl = true;

    public static I18nUtil getInstance() {
        return INSTANCE;
    }

    public void allowRTL(Context context, boolean allowRTL) {
        allowRtl = allowRTL;
    }

    public boolean isRTLAllowed(Context context) {
        return allowRtl;
    }
}
