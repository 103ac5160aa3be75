/*
 * Uses the system resources, so no context is needed: 4 dp at density 2.5 is 10.0 px.
 */
package com.tuya.smart.camera.utils;

import android.content.res.Resources;

/** dp to px (as a float, for paint widths and sizes) from the system's display metrics. */
public class DensityUtil {
    public static float dip2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
