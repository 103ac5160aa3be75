package com.tuya.smart.camera.uiview.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Sizes for the camera views, from the system's display metrics. */
public class DensityUtil {
    /** The reference screen the region coordinates are scaled from. */
    private static final float BASE_WIDTH = 1080f;
    private static final float BASE_HEIGHT = 1920f;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static float getScaleX() {
        return metrics().widthPixels / BASE_WIDTH;
    }

    public static float getScaleY() {
        return metrics().heightPixels / BASE_HEIGHT;
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenResolution(Context context) {
        DisplayMetrics dm = context == null ? metrics() : context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int[] getAreaSize(Context context) {
        return getScreenResolution(context);
    }
}
