/*
 * Adds 0.5 before truncating to round: 10 dp at density 2.75 is 27.5, which gives 28 px.
 */
package com.tuya.smart.base.utils;

import android.content.Context;

/**
 * Sizes in dp turned into pixels.
 */
public final class TYSizeUtils {

    private TYSizeUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
