/*
 * Gives the display metrics of the given context's resources, so sizes and density follow that
 * context's configuration.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Common screen helpers.
 */
public final class TyCommonUtil {
    private TyCommonUtil() {
    }

    /** The screen's size and density as the context's resources see it. */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
