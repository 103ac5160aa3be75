/*
 * Converts dp to pixels with the screen density, without rounding: 16 dp at density 2.0 gives 32f.
 */
package com.tuya.smart.uicommoncomponents

import android.content.Context

/**
 * dp and px of the common components.
 */
object Density {
    @JvmStatic
    fun dp2px(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}
