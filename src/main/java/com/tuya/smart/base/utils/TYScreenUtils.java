/*
 * Reads width and height in pixels from the system Resources' display metrics, so callers need no
 * Context.
 */
package com.tuya.smart.base.utils;

import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public final class TYScreenUtils {

    private TYScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
