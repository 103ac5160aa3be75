/*
 * Reads the screen size and pixel density from the context's display metrics and turns dp values
 * into whole pixels.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;

/**
 * Screen measures and dp conversion.
 */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The usable display size (without system bars), in pixels.
     */
    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenDispalyHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int convertDpToPixel(Context context, int dp) {
        return convertDpToPixel(context, (float) dp);
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, which gives 8.
     */
    public static int convertDpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
