/*
 * Holds static helpers only, and the private constructor prevents instances. The height comes from
 * the display metrics of the given context's resources.
 */
package com.tuya.smart.widget.utils;

import android.content.Context;

/**
 * Measures for the tab strips and their pagers.
 */
public final class TabUtils {

    private TabUtils() {
    }

    /** The height of the screen's display, in pixels. */
    public static int getScreenDispalyHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
