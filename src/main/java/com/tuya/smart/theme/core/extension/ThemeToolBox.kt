/*
 * Implements IThemeToolBox by forwarding its color queries to the Int extension functions. The
 * three corner checks read the current theme bean from ThemeConfig on every call. Each one reports
 * whether the stored corner type for cards, alerts or buttons equals the lowercased STRAIGHT name.
 */
package com.tuya.smart.theme.core.extension

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.CornerType

import java.util.Locale

class ThemeToolBox: IThemeToolBox {
    override fun isLightColor(colorRGB: Int): Boolean {
        return colorRGB.isLightColor()
    }

    override fun isDarkColor(colorRGB: Int): Boolean {
        return colorRGB.isDarkColor()
    }

    override fun colorWithAlpha(color: Int, alpha: Float): Int {
        return color.asColorWithAlpha(alpha)
    }

    override fun disableColor(color: Int): Int {
        return color.disableColor()
    }

    override fun greyColor(color: Int): Int {
        return color.greyColor()
    }

    override fun pressedColor(color: Int): Int {
        return color.pressedColor()
    }

    /**
     * The order matters here: colorB is passed as the first blend argument and colorA as the
     * second, because colorA is the receiver of blendColor.
     */
    override fun blendColor(colorA: Int, colorB: Int): Int {
        return colorA.blendColor(colorB)
    }

    override fun isRectangularCard(): Boolean {
        // Stored corner types are compared with the enum name lowercased in the root locale,
        // e.g. "straight".
        return ThemeConfig.getCurrentThemeBean().corner.cardCornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)
    }

    /**
     * The comparison is exact, so a stored value that differs in case from "straight" counts as
     * not rectangular.
     */
    override fun isRectangularAlert(): Boolean {
        return ThemeConfig.getCurrentThemeBean().corner.alertCornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)
    }

    override fun isRectangularButton(): Boolean {
        return ThemeConfig.getCurrentThemeBean().corner.buttonCornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)
    }

}
