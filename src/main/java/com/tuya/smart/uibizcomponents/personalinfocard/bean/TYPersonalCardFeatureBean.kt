/*
 * Holds the spacing and size settings of the me page cards, with built-in defaults, and converts
 * them with the screen density. Spaces come back as unrounded floats, and widths are truncated to
 * whole pixels. cornerRadius has no pixel getter, so it is read in dp.
 */
package com.tuya.smart.uibizcomponents.personalinfocard.bean

import android.content.Context
import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean

/**
 * The me page's cards' configured features, all in dp: the space above a group of cards, the gap
 * between cards in a grid (phone and pad), a card's least width (phone and pad) and its corner
 * radius. The getters that take a context give pixels.
 */
class TYPersonalCardFeatureBean : FeatureBaseBean() {
    var sectionSpace: Float = 12f
    var itemSpace: Float = 0f
    var padItemSpace: Float = 12f
    var minWidth: Int = 0
    var padMinWidth: Int = 300
    var cornerRadius: Float = 10f

    fun getSectionSpace(context: Context): Float = sectionSpace * density(context)

    fun getItemSpace(context: Context): Float = itemSpace * density(context)

    fun getPadItemSpace(context: Context): Float = padItemSpace * density(context)

    /**
     * Truncates: 111 dp at density 2.625 gives 291.375, which becomes 291.
     */
    fun getMinWidth(context: Context): Int = (minWidth * density(context)).toInt()

    fun getPadMinWidth(context: Context): Int = (padMinWidth * density(context)).toInt()

    private fun density(context: Context): Float = context.resources.displayMetrics.density
}
