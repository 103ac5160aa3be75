/*
 * A single static helper that scales dp sizes by the display density.
 */
package com.tuya.reactnativesweeper.util;

import android.content.Context;

/** Sizes in dp turned into pixels on the context's screen. */
public class SizeUtils {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
