/*
 * Converts dp to whole pixels using the display density, rounding to the nearest pixel: 10dp at
 * density 2.75 gives 28.
 */
package com.tuya.smart.rnplugin.tyrctdigitalfunbitmapview;

import android.content.Context;

/**
 * Size conversions for the LED grid view.
 */
public class Utils {
    private Utils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
