package com.tuya.smart.utils;

import android.content.Context;

/**
 * Screen density conversions.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
