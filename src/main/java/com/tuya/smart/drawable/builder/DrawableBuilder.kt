/*
 * Collects a shape drawable's settings in mutable fields, each setter returning the builder for
 * chaining, and makes a fresh GradientDrawable on every build. -1 or null marks most values as
 * unset, and build applies only the values that were set, so the drawable's own defaults stay in
 * place otherwise. The fill is either the gradient or the solid colour, never both; tint is
 * applied last, and a non-zero rotation wraps the result in a RotateDrawable.
 */
package com.tuya.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RotateDrawable
import android.os.Build

/**
 * Builds a shape drawable (GradientDrawable): shape, ring, solid or gradient fill, stroke, size
 * and corners, as a shape XML declares them. Sizes are in px.
 */
class DrawableBuilder {
    private var shape = GradientDrawable.RECTANGLE
    /**
     * -1 means unset; pixel sizes apply at 0 or more and ratios only when positive, and all four
     * apply only to a ring on Android Q and later.
     */
    private var innerRadius = -1
    private var innerRadiusRatio = -1f
    private var thickness = -1
    private var thicknessRatio = -1f
    private var useLevelForRing = false
    private var tint: Int? = null
    private var tintMode: Int? = null
    private var fromDegrees = 0f
    private var toDegrees = 0f

    private var solid: ColorStateList? = null

    private var gradient = false
    private var startColor: Int? = null
    private var centerColor: Int? = null
    private var endColor: Int? = null
    private var useLevelForGradient = false
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    private var angle = 0
    /**
     * A pixel radius wins over a fraction, and the fraction needs both sides set positive by size.
     */
    private var gradientRadiusPx = -1
    private var gradientRadiusFraction = -1f
    private var centerX = 0.5f
    private var centerY = 0.5f

    private var strokeWidth = 0
    private var strokeColor: ColorStateList? = null
    private var dashWidth = 0
    private var dashGap = 0

    /**
     * -1 leaves a side unset; setSize runs when either side is 0 or more, passing -1 for a side
     * that was never set.
     */
    private var width = -1
    private var height = -1
    private var cornerRadius = 0
    /**
     * Beats cornerRadius when present, and cornerRadius clears it, so whichever of the two is
     * called last wins.
     */
    private var cornerRadii: IntArray? = null

    fun shape(shape: Int) = apply { this.shape = shape }
    fun innerRadius(px: Int) = apply { innerRadius = px }
    fun innerRadiusRatio(ratio: Float) = apply { innerRadiusRatio = ratio }
    fun thickness(px: Int) = apply { thickness = px }
    fun thicknessRatio(ratio: Float) = apply { thicknessRatio = ratio }
    fun useLevelForRing(use: Boolean) = apply { useLevelForRing = use }
    fun tint(color: Int) = apply { tint = color }
    fun tintMode(mode: Int) = apply { tintMode = mode }

    /** Wraps the shape in a rotation (none by default). */
    fun rotate(fromDegrees: Float = 0f, toDegrees: Float = 0f) = apply {
        this.fromDegrees = fromDegrees
        this.toDegrees = toDegrees
    }

    fun solidColorStateList(color: ColorStateList) = apply { solid = color }

    fun gradient(gradient: Boolean) = apply { this.gradient = gradient }
    fun startColor(color: Int) = apply { startColor = color }
    fun centerColor(color: Int) = apply { centerColor = color }
    fun endColor(color: Int) = apply { endColor = color }
    fun useLevelForGradient(use: Boolean) = apply { useLevelForGradient = use }
    fun gradientType(type: Int) = apply { gradientType = type }
    fun linearGradient() = apply { gradientType = GradientDrawable.LINEAR_GRADIENT }
    fun angle(angle: Int) = apply { this.angle = angle }
    fun gradientRadiusInPixel(px: Int) = apply { gradientRadiusPx = px }
    fun gradientRadiusInFraction(fraction: Float) = apply { gradientRadiusFraction = fraction }
    fun centerX(x: Float) = apply { centerX = x }
    fun centerY(y: Float) = apply { centerY = y }

    fun strokeWidth(px: Int) = apply { strokeWidth = px }
    fun strokeColorStateList(color: ColorStateList) = apply { strokeColor = color }
    fun dashWidth(px: Int) = apply { dashWidth = px }
    fun dashGap(px: Int) = apply { dashGap = px }

    fun size(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    fun cornerRadius(px: Int) = apply {
        cornerRadius = px
        cornerRadii = null
    }

    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) = apply {
        cornerRadii = intArrayOf(topLeft, topRight, bottomRight, bottomLeft)
    }

    fun build(): Drawable {
        val d = GradientDrawable()
        d.shape = shape
        // GradientDrawable gained setters for ring sizes only in Android Q, so older versions keep
        // its defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && shape == GradientDrawable.RING) {
            if (innerRadius >= 0) d.innerRadius = innerRadius
            if (innerRadiusRatio > 0) d.innerRadiusRatio = innerRadiusRatio
            if (thickness >= 0) d.thickness = thickness
            if (thicknessRatio > 0) d.thicknessRatio = thicknessRatio
        }
        // One flag serves both cases: a gradient takes useLevelForGradient, and anything else
        // takes useLevelForRing.
        d.useLevel = if (gradient) useLevelForGradient else useLevelForRing
        if (gradient) {
            // Unset colours drop out, and fewer than two leave the colours untouched: a start and
            // an end give two colours, while a start alone applies none.
            val colors = listOfNotNull(startColor, centerColor, endColor)
            if (colors.size >= 2) d.colors = colors.toIntArray()
            d.gradientType = gradientType
            d.orientation = orientation(angle)
            d.setGradientCenter(centerX, centerY)
            if (gradientRadiusPx >= 0) {
                d.gradientRadius = gradientRadiusPx.toFloat()
            } else if (gradientRadiusFraction >= 0 && width > 0 && height > 0) {
                d.gradientRadius = gradientRadiusFraction * minOf(width, height)
            }
        } else {
            solid?.let { d.color = it }
        }
        // The stroke is drawn only with a positive width; a dash width of 0 gives a solid line,
        // and a null colour is passed through as it is.
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor, dashWidth.toFloat(), dashGap.toFloat())
        }
        if (width >= 0 || height >= 0) d.setSize(width, height)
        val radii = cornerRadii
        if (radii != null) {
            // Each corner fills both its x and y slots, in the top-left, top-right, bottom-right,
            // bottom-left order that GradientDrawable uses; cornerRadii(8, 8, 0, 0) rounds only
            // the top corners.
            d.cornerRadii = floatArrayOf(
                radii[0].toFloat(), radii[0].toFloat(), radii[1].toFloat(), radii[1].toFloat(),
                radii[2].toFloat(), radii[2].toFloat(), radii[3].toFloat(), radii[3].toFloat()
            )
        } else if (cornerRadius > 0) {
            d.cornerRadius = cornerRadius.toFloat()
        }
        tint?.let { d.setTintList(ColorStateList.valueOf(it)) }
        tintMode?.let { porterDuffMode(it)?.let { m -> d.setTintMode(m) } }
        // An unrotated shape comes back as the GradientDrawable itself; any rotation that was set
        // wraps it.
        if (fromDegrees == 0f && toDegrees == 0f) return d
        return RotateDrawable().apply {
            drawable = d
            fromDegrees = this@DrawableBuilder.fromDegrees
            toDegrees = this@DrawableBuilder.toDegrees
        }
    }

    /**
     * Brings the angle into 0 to 359 first, so -90 becomes 270 and 450 becomes 90; only multiples
     * of 45 have their own orientation, and every other angle, 0 included, gives left to right.
     */
    private fun orientation(angle: Int): GradientDrawable.Orientation = when (((angle % 360) + 360) % 360) {
        45 -> GradientDrawable.Orientation.BL_TR
        90 -> GradientDrawable.Orientation.BOTTOM_TOP
        135 -> GradientDrawable.Orientation.BR_TL
        180 -> GradientDrawable.Orientation.RIGHT_LEFT
        225 -> GradientDrawable.Orientation.TR_BL
        270 -> GradientDrawable.Orientation.TOP_BOTTOM
        315 -> GradientDrawable.Orientation.TL_BR
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }

    companion object {
        /** The tint mode of a drawable XML's tintMode value. */
        fun porterDuffMode(value: Int): PorterDuff.Mode? = when (value) {
            3 -> PorterDuff.Mode.SRC_OVER
            5 -> PorterDuff.Mode.SRC_IN
            9 -> PorterDuff.Mode.SRC_ATOP
            14 -> PorterDuff.Mode.MULTIPLY
            15 -> PorterDuff.Mode.SCREEN
            16 -> PorterDuff.Mode.ADD
            else -> null
        }
    }
}
