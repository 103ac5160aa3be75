/*
 * Converts dp to pixels at the screen's density, rounding to the nearest pixel: 10 dp at density
 * 2.75 is 27.5, plus 0.5, which gives 28.
 */
package com.tuya.smart.rnplugin.tyrctmultilinechartview;

import android.content.Context;

/**
 * dp to pixels for the multi-line chart's scroll.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
