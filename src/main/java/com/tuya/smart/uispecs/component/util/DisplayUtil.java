/*
 * Two static helpers: one compares the current configuration's orientation with landscape, and the
 * other forwards dp conversion to Utils.convertDpToPixel.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen's orientation and dp conversion.
 */
public class DisplayUtil {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dp2px(Context context, float dp) {
        return Utils.convertDpToPixel(context, dp);
    }
}
