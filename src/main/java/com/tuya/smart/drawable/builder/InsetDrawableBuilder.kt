/*
 * Builds an InsetDrawable around the content drawable from either pixel or fractional insets.
 * Fractions are used when set and the device runs API 26 or newer; otherwise the pixel insets are
 * used.
 */
package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Build

/**
 * Insets in px, or (API 26 on) as fractions of the bounds.
 */
class InsetDrawableBuilder : DrawableWrapperBuilder<InsetDrawableBuilder>() {
    private var px = intArrayOf(0, 0, 0, 0)
    private var fractions: FloatArray? = null

    /**
     * Setting pixel insets drops any fractions set before, but insetFraction() keeps the pixel
     * insets as the fallback.
     */
    fun inset(left: Int, top: Int, right: Int, bottom: Int): InsetDrawableBuilder = apply {
        px = intArrayOf(left, top, right, bottom)
        fractions = null
    }

    fun insetFraction(left: Float, top: Float, right: Float, bottom: Float): InsetDrawableBuilder = apply {
        fractions = floatArrayOf(left, top, right, bottom)
    }

    override fun build(): Drawable {
        val f = fractions
        // Below API 26 set fractions are ignored, and px applies instead; px stays all zero unless
        // inset() was called.
        return if (f != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            InsetDrawable(drawable, f[0], f[1], f[2], f[3])
        } else {
            InsetDrawable(drawable, px[0], px[1], px[2], px[3])
        }
    }
}
