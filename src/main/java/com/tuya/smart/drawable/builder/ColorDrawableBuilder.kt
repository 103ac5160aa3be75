/*
 * Builds a plain ColorDrawable, fully transparent when no colour is set.
 */
package com.tuya.smart.drawable.builder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

class ColorDrawableBuilder {
    private var color = Color.TRANSPARENT

    fun color(color: Int): ColorDrawableBuilder = apply { this.color = color }

    fun build(): ColorDrawable = ColorDrawable(color)
}
