/*
 * Wraps the source drawable in a ClipDrawable that clips horizontally from the start edge unless
 * told otherwise; the setters return the builder for chaining.
 */
package com.tuya.smart.drawable.builder

import android.graphics.drawable.ClipDrawable
import android.view.Gravity

class ClipDrawableBuilder : DrawableWrapperBuilder<ClipDrawableBuilder>() {
    private var gravity = Gravity.START
    private var orientation = ClipDrawable.HORIZONTAL

    fun gravity(gravity: Int): ClipDrawableBuilder = apply { this.gravity = gravity }

    fun clipOrientation(orientation: Int): ClipDrawableBuilder = apply { this.orientation = orientation }

    override fun build(): ClipDrawable = ClipDrawable(drawable, gravity, orientation)
}
