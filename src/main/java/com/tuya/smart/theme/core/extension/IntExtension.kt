/*
 * Extensions on ARGB color Ints that call ColorUtil to test lightness and to derive disabled,
 * pressed, grey and blended variants.
 */
package com.tuya.smart.theme.core.extension

import com.tuya.smart.theme.config.util.ColorUtil

fun Int.isLightColor(): Boolean {
    return ColorUtil.isLightColor(this)
}

fun Int.isDarkColor(): Boolean {
    return ColorUtil.isDarkColor(this)
}

fun Int.asColorWithAlpha(alpha: Float): Int {
    return ColorUtil.colorWithAlpha(this, alpha)
}

fun Int.disableColor(): Int {
    // Keeps 20% of the existing alpha, e.g. alpha 255 gives 255/255*0.2 = 0.2 and alpha 128 gives
    // about 0.1.
    val alpha = ColorUtil.alpha(this) / 255f * 0.2f
    return asColorWithAlpha(alpha)
}

fun Int.pressedColor(): Int {
    val blendColor =
        if (this.isLightColor())
            // Light colors get a 10% black overlay and dark colors a 10% white one, so the pressed
            // state moves away from the base brightness.
            ColorUtil.argb(0.1f, 0f, 0f, 0f)
        else
            ColorUtil.argb(0.1f, 1f, 1f, 1f)
    return ColorUtil.blendARGB(blendColor, this)
}

fun Int.greyColor(): Int {
    // Only the lightness of the receiver is used: the result is 5% black for a light color or 10%
    // white for a dark one.
    val f = if (this.isLightColor()) 0f else 1f
    val a = if (this.isLightColor()) 0.05f else 0.1f
    return ColorUtil.argb(a, f, f, f)
}

fun Int.blendColor(color: Int): Int {
    return ColorUtil.blendARGB(color, this)
}
