/*
 * Gives access to the M theme colors. The getM methods read each color from ThemeConfig on every
 * call, and the M methods return a fresh ColorTextBlender whose chained N calls pick text colors
 * on that background. M1 through M4_2 hand over the ThemeType, so the color is looked up later,
 * when an N value is read; M5 through M5_2 hand over the already resolved int. Because each call
 * builds a new blender, chains started from different calls share no state.
 */
package com.tuya.smart.theme.core.color

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType

class ColorMainBlender : IColorMainBlender {
    override fun getM1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M1)
    }
    override fun getM1_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M1_1)
    }
    override fun getM1_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M1_2)
    }
    override fun getM2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M2)
    }
    override fun getM2_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M2_1)
    }
    override fun getM2_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M2_2)
    }
    override fun getM3(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M3)
    }
    override fun getM3_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M3_1)
    }
    override fun getM3_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M3_2)
    }
    override fun getM4(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M4)
    }
    override fun getM4_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M4_1)
    }
    override fun getM4_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M4_2)
    }
    override fun getM5(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M5)
    }
    override fun getM5_1(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M5_1)
    }
    override fun getM5_2(): Int {
        return ThemeConfig.getThemeColor(ThemeType.M5_2)
    }

    /**
     * Passes the type, not a color, so the background stays unresolved until the blender's first N
     * call.
     */
    override fun M1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M1)
    }
    override fun M1_1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M1_1)
    }
    override fun M1_2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M1_2)
    }
    override fun M2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M2)
    }
    override fun M2_1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M2_1)
    }
    override fun M2_2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M2_2)
    }
    override fun M3(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M3)
    }
    override fun M3_1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M3_1)
    }
    override fun M3_2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M3_2)
    }
    override fun M4(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M4)
    }
    override fun M4_1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M4_1)
    }
    override fun M4_2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M4_2)
    }
    /**
     * Resolves M5 now and uses the int constructor, so text colors are picked from the color value
     * with forceMRule false.
     */
    override fun M5(): ColorTextBlender {
        return ColorTextBlender(getM5())
    }
    override fun M5_1(): ColorTextBlender {
        return ColorTextBlender(getM5_1())
    }
    override fun M5_2(): ColorTextBlender {
        return ColorTextBlender(getM5_2())
    }
    /**
     * Sets forceMRule, which the blender forwards to ThemeConfig for its first N lookup and then
     * clears.
     */
    override fun CustomMRuleColor(color: Int): ColorTextBlender {
        return ColorTextBlender(color, true)
    }

}
