/*
 * Collects drawables with per-layer settings and builds a LayerDrawable from them in the order
 * added, index 0 at the bottom. Each setter writes into the last added Layer, so add() must come
 * before its setters. build() then copies every layer's settings onto its index.
 */
package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build

/**
 * Layers bottom to top; the inset, size and gravity setters apply to the layer added last.
 */
class LayerDrawableBuilder {
    private class Layer(val drawable: Drawable) {
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        /**
         * -1 marks a value as unset; build() applies only values that are zero or more.
         */
        var start = -1
        var end = -1
        var width = -1
        var height = -1
        var gravity = -1
    }

    private val layers = ArrayList<Layer>()

    fun add(drawable: Drawable): LayerDrawableBuilder = apply { layers.add(Layer(drawable)) }

    /**
     * With no layer added yet, lastOrNull() is null and the setter does nothing.
     */
    fun insetLeft(px: Int): LayerDrawableBuilder = apply { layers.lastOrNull()?.left = px }
    fun insetTop(px: Int): LayerDrawableBuilder = apply { layers.lastOrNull()?.top = px }
    fun insetRight(px: Int): LayerDrawableBuilder = apply { layers.lastOrNull()?.right = px }
    fun insetBottom(px: Int): LayerDrawableBuilder = apply { layers.lastOrNull()?.bottom = px }
    fun insetStart(px: Int): LayerDrawableBuilder = apply { layers.lastOrNull()?.start = px }
    fun insetEnd(px: Int): LayerDrawableBuilder = apply { layers.lastOrNull()?.end = px }
    fun width(px: Int): LayerDrawableBuilder = apply { layers.lastOrNull()?.width = px }
    fun height(px: Int): LayerDrawableBuilder = apply { layers.lastOrNull()?.height = px }
    fun gravity(gravity: Int): LayerDrawableBuilder = apply { layers.lastOrNull()?.gravity = gravity }

    fun build(): LayerDrawable {
        // Example: add(a).insetLeft(4).add(b).width(10) gives a at index 0 with a left inset of 4,
        // and b at index 1 with a width of 10.
        val layerDrawable = LayerDrawable(layers.map { it.drawable }.toTypedArray())
        layers.forEachIndexed { i, l ->
            layerDrawable.setLayerInset(i, l.left, l.top, l.right, l.bottom)
            // Below API 23 start, end, width, height and gravity are dropped without notice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (l.start >= 0) layerDrawable.setLayerInsetStart(i, l.start)
                if (l.end >= 0) layerDrawable.setLayerInsetEnd(i, l.end)
                if (l.width >= 0) layerDrawable.setLayerWidth(i, l.width)
                if (l.height >= 0) layerDrawable.setLayerHeight(i, l.height)
                if (l.gravity >= 0) layerDrawable.setLayerGravity(i, l.gravity)
            }
        }
        return layerDrawable
    }
}
