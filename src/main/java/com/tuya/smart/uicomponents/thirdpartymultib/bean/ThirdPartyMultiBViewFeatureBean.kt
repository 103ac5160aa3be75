/*
 * Keeps tile spacing and widths in dp, with built-in defaults, and converts them to pixels with
 * the screen density, without rounding.
 */
package com.tuya.smart.uicomponents.thirdpartymultib.bean

import android.content.Context
import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean

/**
 * A third-party service entry's configured features, in dp: the gap between entries and an entry's
 * least width (phone and pad). The context getters give pixels.
 */
class ThirdPartyMultiBViewFeatureBean : FeatureBaseBean() {
    var itemSpace: Float = 12f
    var minWidth: Float = 100f
    var padMinWidth: Float = 160f

    fun getItemSpace(context: Context): Float = itemSpace * density(context)

    /**
     * For example, 100 dp at density 2.75 gives 275f, a Float rather than whole pixels.
     */
    fun getMinWidth(context: Context): Float = minWidth * density(context)

    fun getPadMinWidth(context: Context): Float = padMinWidth * density(context)

    private fun density(context: Context): Float = context.resources.displayMetrics.density
}
