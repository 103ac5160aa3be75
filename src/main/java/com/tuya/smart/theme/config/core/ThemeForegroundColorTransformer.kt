/*
 * Derives foreground (text, icon, line) colors N1–N9 as black or white with an alpha chosen by the
 * lightness of the background behind them. The three-argument getColor resolves the background
 * through ThemeColorTransformer and sets forceMRule when that background is any M variant. The Int
 * overload takes a known background directly. Under forceMRule a dark background yields opaque
 * white for every N type. Otherwise N1–N7 use black on light and white on dark, N8 and N9 always
 * use black, and the background picks the default alpha only when colorAlpha leaves it null.
 */
package com.tuya.smart.theme.config.core

import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.exception.UnsupportedConfigException
import com.tuya.smart.theme.config.type.ThemeType
import com.tuya.smart.theme.config.type.ThemeType.*
import com.tuya.smart.theme.config.util.ColorUtil

object ThemeForegroundColorTransformer {

    /**
     * 获取文本、图标、线条的颜色
     * 如果背景色是主题色，并且是深色或者黑色时，则直接使用白色
     *
     * @param foregroundThemeType   要获取的颜色类型
     * @param backgroundThemeType   背景色的颜色类型，用于获取背景色，进而用来判断深浅色
     * @param themeBean             主题配置
     */
    fun getColor(foregroundThemeType: ThemeType, backgroundThemeType: ThemeType, themeBean: ThemeBean): Int {
        // This call throws UnsupportedConfigException if backgroundThemeType is neither a B nor an
        // M variant.
        val bgColor = ThemeColorTransformer.getColor(backgroundThemeType, themeBean)
        return getColor(foregroundThemeType, bgColor, themeBean, isMThemeColor(backgroundThemeType))
    }

    /**
     * JvmOverloads gives Java callers an overload without forceMRule. There it defaults to false,
     * so the white override never applies.
     */
    @JvmOverloads
    fun getColor(foregroundThemeType: ThemeType, bgColor: Int, themeBean: ThemeBean, forceMRule: Boolean = false): Int {
        // 如果是主题色，并且是深色或者黑色时，则直接使用白色
        return if (forceMRule && ColorUtil.isDarkColor(bgColor)) {
            ColorUtil.argb(1f, 1f, 1f, 1f)
        } else {
            return when (foregroundThemeType) {
                // Among N1–N7 only N1 has different light and dark defaults: with no config, a
                // light background gives black at 0.9 alpha and a dark one white at 1.0.
                N1 -> getTextColor(themeBean.colorAlpha.n1, bgColor, 0.9f, 1f)
                N2 -> getTextColor(themeBean.colorAlpha.n2, bgColor, 0.7f, 0.7f)
                N3 -> getTextColor(themeBean.colorAlpha.n3, bgColor, 0.5f, 0.5f)
                N4 -> getTextColor(themeBean.colorAlpha.n4, bgColor, 0.3f, 0.3f)
                N5 -> getTextColor(themeBean.colorAlpha.n5, bgColor, 0.7f, 0.7f)
                N6 -> getTextColor(themeBean.colorAlpha.n6, bgColor, 0.2f, 0.2f)
                N7 -> getTextColor(themeBean.colorAlpha.n7, bgColor, 0.1f, 0.1f)
                // N8 and N9 read their own colorAlpha fields but share the black-based rule.
                N8 -> getN8Color(themeBean.colorAlpha.n8, bgColor, 0.4f, 0.7f)
                N9 -> getN8Color(themeBean.colorAlpha.n9, bgColor, 0.05f, 0.05f)
                else -> throw UnsupportedConfigException("Unsupported type: ${foregroundThemeType.name}")
            }
        }
    }

    /**
     * 获取文本颜色
     * 如果配置了值
     *   1. 如果背景是浅色或白色，则在黑色上增加该透明度
     *   2. 如果背景是深色或黑色，则在白色上增加该透明度
     * 如果未配置或未获取到
     *   1. 如果背景是浅色或白色，则在黑色上增加 lightDefValue 默认值透明度
     *   2. 如果背景是深色或黑色，则在白色上增加 darkDefValue 默认值透明度
     */
    private fun getTextColor(colorConfigValue: Float?, bgColor: Int, lightDefValue: Float, darkDefValue: Float): Int {
        val isLight = ColorUtil.isLightColor(bgColor)
        // A configured alpha, including 0, applies to both light and dark backgrounds; the
        // defaults apply only when it is null.
        val alpha = when {
            colorConfigValue != null -> colorConfigValue
            isLight -> lightDefValue
            else -> darkDefValue
        }
        // The base color follows the background's lightness even when the alpha came from config.
        val color = if (isLight) "#000000" else "#FFFFFF"
        return ColorUtil.parseColor(ColorUtil.appendAlphaChannel(color, ColorUtil.floatToString(alpha)))
    }

    /**
     * 获取颜色，始终以黑色为基色
     * 如果配置了值
     *   1. 如果是浅色或白色，则在黑色上增加该透明度
     *   2. 如果是深色或黑色，则在黑色上增加该透明度
     * 如果未配置或未获取到
     *   1. 如果是浅色或白色，则在黑色上增加 lightDefValue 默认值透明度
     *   2. 如果是深色或黑色，则在黑色上增加 darkDefValue 默认值透明度
     */
    private fun getN8Color(colorConfigValue: Float?, bgColor: Int, lightDefValue: Float, darkDefValue: Float): Int {
        val isLight = ColorUtil.isLightColor(bgColor)
        val alpha = when {
            colorConfigValue != null -> colorConfigValue
            isLight -> lightDefValue
            else -> darkDefValue
        }
        // Background lightness affects only the default alpha here. For example, N8 unset on a
        // dark background gives black at 0.7.
        return ColorUtil.parseColor(ColorUtil.appendAlphaChannel("#000000", ColorUtil.floatToString(alpha)))
    }

    /**
     * 是否是主题色
     */
    private fun isMThemeColor(themeType: ThemeType): Boolean {
        // Covers all fifteen M variants. A B type returns false, which leaves forceMRule off.
        return themeType == M1 || themeType == M1_1 || themeType == M1_2
               || themeType == M2 || themeType == M2_1 || themeType == M2_2
               || themeType == M3 || themeType == M3_1 || themeType == M3_2
               || themeType == M4 || themeType == M4_1 || themeType == M4_2
               || themeType == M5 || themeType == M5_1 || themeType == M5_2
    }
}
