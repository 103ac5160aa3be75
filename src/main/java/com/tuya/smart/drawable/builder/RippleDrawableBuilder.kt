/*
 * Builds a RippleDrawable with the content drawable as its content and no mask; the colour and the
 * radius are both optional.
 */
package com.tuya.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.os.Build

/**
 * A ripple of the given colour over the content drawable.
 */
class RippleDrawableBuilder : DrawableWrapperBuilder<RippleDrawableBuilder>() {
    private var color: ColorStateList? = null
    private var radius = -1

    fun colorStateList(color: ColorStateList?): RippleDrawableBuilder = apply { this.color = color }

    fun radius(px: Int): RippleDrawableBuilder = apply { radius = px }

    override fun build(): RippleDrawable {
        // Without a colour the ripple is light grey.
        val ripple = RippleDrawable(color ?: ColorStateList.valueOf(Color.LTGRAY), drawable, null)
        // radius stays -1 until it is set, and below API 23 a set radius is ignored.
        if (radius >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ripple.radius = radius
        }
        return ripple
    }
}
