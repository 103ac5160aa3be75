/*
 * Contract for colour helpers that take and return colour ints, covering light and dark tests,
 * derived disabled, grey, pressed and blended shades, and the theme's corner style queries.
 */
package com.tuya.smart.theme.core.extension

/**
 * Colour helpers and the theme's corner styles.
 */
interface IThemeToolBox {
    fun isLightColor(colorRGB: Int): Boolean
    fun isDarkColor(colorRGB: Int): Boolean
    fun colorWithAlpha(color: Int, alpha: Float): Int
    fun disableColor(color: Int): Int
    fun greyColor(color: Int): Int
    fun pressedColor(color: Int): Int
    fun blendColor(colorA: Int, colorB: Int): Int
    fun isRectangularCard(): Boolean
    fun isRectangularAlert(): Boolean
    fun isRectangularButton(): Boolean
}
