/*
 * Turns a ThemeBean's configured color strings into packed color ints for background (B) and main
 * (M) theme types. getColor is the only public entry. It resolves the app background from b1 or a
 * fixed fallback, then sends each type to getBackgroundColor or getMainColor. Variants ending in
 * _2 pass their base color through getPressColor, and M variants ending in _1 append a 0.2 alpha
 * channel. Unconfigured card and list backgrounds are derived from whether the app background is
 * light.
 */
package com.tuya.smart.theme.config.core

import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.exception.UnsupportedConfigException
import com.tuya.smart.theme.config.type.ThemeType
import com.tuya.smart.theme.config.type.ThemeType.*
import com.tuya.smart.theme.config.util.ColorUtil

object ThemeColorTransformer {

    /**
     * 获取背景颜色或主题颜色
     */
    fun getColor(type: ThemeType, themeBean: ThemeBean): Int {
        // Computed on every call, including M types that never use it; only a null b1, not an
        // empty string, triggers the fallback value.
        val appBgColor = ColorUtil.parseColor(themeBean.colors.b1 ?: "#F8F8F8")
        return when (type) {
            B1, B1_2 -> getBackgroundColor(type, themeBean.colors.b1, appBgColor)
            B2, B2_2 -> getBackgroundColor(type, themeBean.colors.b2, appBgColor)
            B3, B3_2 -> getBackgroundColor(type, themeBean.colors.b3, appBgColor)
            B4, B4_2 -> getBackgroundColor(type, themeBean.colors.b4, appBgColor)
            B5, B5_2 -> getBackgroundColor(type, themeBean.colors.b5, appBgColor)
            // B6 has no config field of its own; the empty string only fills the parameter, and
            // the B6 branches never read it.
            B6, B6_2 -> getBackgroundColor(type, "", appBgColor)
            // M types receive the whole bean because M5 may fall back to m1 when m5 is unset.
            M1, M1_1, M1_2 -> getMainColor(type, themeBean.colors.m1, themeBean)
            M2, M2_1, M2_2 -> getMainColor(type, themeBean.colors.m2, themeBean)
            M3, M3_1, M3_2 -> getMainColor(type, themeBean.colors.m3, themeBean)
            M4, M4_1, M4_2 -> getMainColor(type, themeBean.colors.m4, themeBean)
            M5, M5_1, M5_2 -> getMainColor(type, themeBean.colors.m5, themeBean)
            else -> throw UnsupportedConfigException("Unsupported config type: ${type.name}")
        }
    }

    /**
     * 获取背景颜色
     */
    private fun getBackgroundColor(themeType: ThemeType, colorConfigValue: String?, appBgColor: Int): Int {
        return when (themeType) {
            // B1 ignores colorConfigValue and returns the app background already resolved in
            // getColor.
            B1 -> appBgColor
            B1_2 -> getPressColor(appBgColor)
            B2, B3, B4, B5 -> getCommonBgColor(colorConfigValue, appBgColor)
            // The press variant resolves the card color exactly as for B2–B5 and then shades it.
            B2_2, B3_2, B4_2, B5_2 -> getPressColor(getCommonBgColor(colorConfigValue, appBgColor))
            B6 -> getListBgColor(appBgColor)
            B6_2 -> getPressColor(getListBgColor(appBgColor))
            else -> throw UnsupportedConfigException("Unsupported config type: ${themeType.name}")
        }
    }

    /**
     * 获取主题色
     */
    private fun getMainColor(themeType: ThemeType, colorConfigValue: String?, themeBean: ThemeBean): Int {
        // Used only by the _1 variants below.
        val alphaChannelPercent20 = ColorUtil.floatToString(0.2f)
        // Null and empty are treated alike, and both lead to the per-family default.
        var colorConfigValue = colorConfigValue ?: ""

        // 没有配置主色时给默认值
        if (colorConfigValue.isEmpty()) {
            colorConfigValue = when (themeType) {
                M1, M1_1, M1_2 -> "#FF5A28"
                M2, M2_1, M2_2 -> "#FF4444"
                M3, M3_1, M3_2 -> "#00CC99"
                M4, M4_1, M4_2 -> "#1989FA"
                // M5 borrows m1 when m1 is non-null and non-empty, otherwise it takes the same
                // default as M1; a configured m5 skips this block entirely.
                M5, M5_1, M5_2 -> if (themeBean.colors.m1 != null && themeBean.colors.m1 != "") themeBean.colors.m1 ?: "" else "#FF5A28"
                else -> "#FF5A28"
            }
        }

        return when (themeType) {
            M1, M2, M3, M4, M5 -> ColorUtil.parseColor(colorConfigValue)
            // Example: M2_1 with m2 unset takes the M2 default string, appends the 0.2 alpha
            // channel, and only then parses it.
            M1_1, M2_1, M3_1, M4_1, M5_1 -> ColorUtil.parseColor(ColorUtil.appendAlphaChannel(colorConfigValue, alphaChannelPercent20))
            M1_2, M2_2, M3_2, M4_2, M5_2 -> getPressColor(ColorUtil.parseColor(colorConfigValue))
            else -> ColorUtil.parseColor(colorConfigValue)
        }
    }

    /**
     * 获取按压态的颜色
     */
    private fun getPressColor(color: Int): Int {
        // 与黑色或白色叠加一层透明度，然后与原始颜色叠加
        val alphaColor = if (ColorUtil.isLightColor(color)) {
            ColorUtil.argb(0.1f, 0f, 0f, 0f)
        } else {
            ColorUtil.argb(0.1f, 1f, 1f, 1f)
        }
        return ColorUtil.blendARGB(alphaColor, color)
    }

    /**
     * 一般卡片的背景色
     * 未配置颜色时：
     *   1. 如果主背景色是白色或者浅色，则白色
     *   2. 如果主背景色是黑色或者深色，则在白色上增加一层白色透明度0.1，然后再与原来的颜色叠加
     */
    private fun getCommonBgColor(colorConfigValue: String?, appBgColor: Int): Int {
        val isLight = ColorUtil.isLightColor(appBgColor)
        val lightColor = ColorUtil.parseColor("#FFFFFF")
        val darkColor = ColorUtil.blendARGB(ColorUtil.argb(0.1f, 1f, 1f, 1f), appBgColor)
        // A non-null, non-empty config overrides the derived color, so the light/dark choice
        // matters only when the card color is unset.
        return if (colorConfigValue != null && colorConfigValue.isNotEmpty()) {
            ColorUtil.parseColor(colorConfigValue)
        } else {
            if (isLight) lightColor else darkColor
        }
    }

    /**
     * 列表中的颜色
     * 未配置颜色时：
     *   1. 如果主背景色是白色或者浅色，则白色
     *   2. 如果主背景色是黑色或者深色，则在白色上增加一层白色透明度0.1，然后再与原来的颜色叠加
     */
    private fun getListBgColor(appBgColor: Int): Int {
        val isLight = ColorUtil.isLightColor(appBgColor)
        // Unlike getCommonBgColor there is no config override here: B6 is always derived from the
        // app background.
        val lightColor = ColorUtil.argb(1f, 1f, 1f, 1f)
        val darkColor = ColorUtil.blendARGB(ColorUtil.argb(0.1f, 1f, 1f, 1f), appBgColor)
        return when {
            isLight -> lightColor
            else -> darkColor
        }
    }
}
