/*
 * Divides the current width in pixels by the density; for example, 1080 px at density 2.625 gives
 * about 411.4 dp.
 */
package com.tuya.smart.uicommoncomponents

import android.content.Context

/**
 * Screen measures of the common components.
 */
object UiCommonViewUtils {
    /** The screen width in dp. */
    @JvmStatic
    fun getWidthDp(context: Context): Float {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels / metrics.density
    }
}
