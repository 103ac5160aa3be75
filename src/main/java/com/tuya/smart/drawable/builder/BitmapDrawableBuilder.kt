/*
 * Collects optional bitmap drawing options and, on build, applies each option that was set to the
 * source drawable itself, changing and returning that object instead of a copy. With no source,
 * build gives an empty BitmapDrawable, and a source of another type gets none of the options.
 */
package com.tuya.smart.drawable.builder

import android.content.res.ColorStateList
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * A bitmap's drawing options over its source; a source that is no bitmap is returned as it is.
 */
class BitmapDrawableBuilder : DrawableWrapperBuilder<BitmapDrawableBuilder>() {
    /**
     * null means not set, and build then leaves the drawable's own value in place.
     */
    private var gravity: Int? = null
    private var autoMirrored: Boolean? = null
    private var antialias: Boolean? = null
    private var dither: Boolean? = null
    private var filter: Boolean? = null
    private var mipMap: Boolean? = null
    private var tint: Int? = null
    private var tintMode: Int? = null
    private var tileModeX: Int? = null
    private var tileModeY: Int? = null

    fun gravity(gravity: Int) = apply { this.gravity = gravity }
    fun isAutoMirrored(mirrored: Boolean) = apply { autoMirrored = mirrored }
    fun antialias(antialias: Boolean) = apply { this.antialias = antialias }
    fun dither(dither: Boolean) = apply { this.dither = dither }
    fun filter(filter: Boolean) = apply { this.filter = filter }
    fun mipMap(mipMap: Boolean) = apply { this.mipMap = mipMap }
    fun tint(color: Int) = apply { tint = color }
    fun tintMode(mode: Int) = apply { tintMode = mode }
    fun tileModeX(mode: Int) = apply { tileModeX = mode }
    fun tileModeY(mode: Int) = apply { tileModeY = mode }

    override fun build(): Drawable {
        val d = drawable ?: return BitmapDrawable()
        if (d !is BitmapDrawable) return d
        gravity?.let { d.gravity = it }
        autoMirrored?.let { d.isAutoMirrored = it }
        antialias?.let { d.setAntiAlias(it) }
        dither?.let { d.setDither(it) }
        filter?.let { d.isFilterBitmap = it }
        mipMap?.let { d.setMipMap(it) }
        tint?.let { d.setTintList(ColorStateList.valueOf(it)) }
        // Uses DrawableBuilder's tint mode codes; an unknown code leaves the mode unchanged.
        tintMode?.let { DrawableBuilder.porterDuffMode(it)?.let { m -> d.setTintMode(m) } }
        // Always called, even when neither axis was set, so an unset axis passes null and replaces
        // any tile mode the bitmap had.
        d.setTileModeXY(tileMode(tileModeX), tileMode(tileModeY))
        return d
    }

    /**
     * Example: tileModeX(1) repeats across; any code other than 0, 1 or 2 gives null for that
     * axis.
     */
    private fun tileMode(mode: Int?): Shader.TileMode? = when (mode) {
        0 -> Shader.TileMode.CLAMP
        1 -> Shader.TileMode.REPEAT
        2 -> Shader.TileMode.MIRROR
        else -> null
    }
}
