/*
 * Converts dp to pixels with the system display density.
 */
package com.tuya.smart.family.base.utils;

import android.content.res.Resources;

/**
 * Sizes in dp turned into pixels on the device's screen.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before the cast to round: 3dp at density 2.625 gives 7.875, plus 0.5 is 8.375,
        // which the cast cuts to 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
