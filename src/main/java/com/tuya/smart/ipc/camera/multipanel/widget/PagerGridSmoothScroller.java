/*
 * A RecyclerView smooth scroller whose speed is fixed at 30 ms per inch of travel, regardless of
 * screen density.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

/**
 * 重写 calculateSpeedPerPixel 方法修改滑动速度
 */
public class PagerGridSmoothScroller extends LinearSmoothScroller {
    private final static float MILLISECONDS_PER_INCH = 30f;

    public PagerGridSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // At 480 dpi this gives 30/480 = 0.0625 ms per pixel, so a 1080 px scroll takes about 67
        // ms.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }
}
