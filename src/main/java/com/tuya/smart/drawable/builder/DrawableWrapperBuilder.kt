/*
 * Base for builders that wrap one content drawable: drawable() stores it and returns the concrete
 * builder so calls chain, and build() makes the wrapper around it.
 */
package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable

/**
 * A builder of a drawable that wraps another one (rotate, scale, clip, inset, bitmap, ripple).
 */
abstract class DrawableWrapperBuilder<T : DrawableWrapperBuilder<T>> {
    protected var drawable: Drawable? = null

    @Suppress("UNCHECKED_CAST")
    fun drawable(drawable: Drawable): T {
        this.drawable = drawable
        return this as T
    }

    abstract fun build(): Drawable
}
