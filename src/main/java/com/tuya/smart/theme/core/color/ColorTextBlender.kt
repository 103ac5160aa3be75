/*
 * Picks the text colors N1 to N9 for a background, given either as a ThemeType that is resolved
 * lazily or as a color int. The n properties only read the matching foreground from ThemeConfig.
 * The N methods first resolve the background, then store the foreground, clear forceMRule and
 * composite the foreground over the background, so the result becomes the background for the next
 * chained call. Instances are mutable and each N method returns the same instance, so reusing one
 * carries the blended background forward.
 */
package com.tuya.smart.theme.core.color

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType
import com.tuya.smart.theme.config.util.ColorUtil

class ColorTextBlender : IColorTextBlender {
    /**
     * Last foreground picked by an N method; it is then blended into bgColor.
     */
    private var color = 0

    /**
     * Zero means no background has been resolved yet when a ThemeType is set; the type constructor
     * leaves it at 0.
     */
    private var bgColor = 0

    /**
     * Passed to ThemeConfig only on the color-int path, and reset to false by every N method, so
     * only the first N call of a chain uses it.
     */
    private var forceMRule = false

    //Color M1, M2, M3,M4,M5
    private var backgroundThemeType: ThemeType? = null


    internal constructor(backgroundThemeType: ThemeType) {
        this.backgroundThemeType = backgroundThemeType
    }

    internal constructor(bgColor: Int) : this(bgColor, false)

    internal constructor(bgColor: Int, forceMRule: Boolean) {
        this.bgColor = bgColor
        this.forceMRule = forceMRule
    }

    /**
     *  Text colors N1 - N9 on the current background
     */
    override val n1: Int get() {
        // The !! holds because the check proves the type is non-null; this branch runs only while
        // no background int has been resolved.
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N1, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N1, bgColor, forceMRule)
    }
    override val n2: Int get() {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N2, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N2, bgColor, forceMRule)
    }
    override val n3: Int get() {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N3, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N3, bgColor, forceMRule)
    }
    override val n4: Int get() {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N4, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N4, bgColor, forceMRule)
    }
    override val n5: Int get() {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N5, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N5, bgColor, forceMRule)
    }
    override val n6: Int get() {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N6, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N6, bgColor, forceMRule)
    }
    override val n7: Int get() {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N7, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N7, bgColor, forceMRule)
    }
    override val n8: Int get() {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N8, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N8, bgColor, forceMRule)
    }
    override val n9: Int get() {
        return if (isFirstNForSpecifiedBackgroundType()) {
            ThemeConfig.getThemeForegroundColor(ThemeType.N9, backgroundThemeType!!)
        } else ThemeConfig.getThemeForegroundColor(ThemeType.N9, bgColor, forceMRule)
    }

    /**
     * Order matters: preHandleParam replaces bgColor with the theme color first, so reading n1
     * afterwards takes the color-int path unless that theme color is 0. The blended result, for
     * example half-alpha white over opaque black giving 0xFF808080, becomes the background for the
     * next N call.
     */
    override fun N1(): ColorTextBlender {
        preHandleParam()
        color = n1
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }
    override fun N2(): ColorTextBlender {
        preHandleParam()
        color = n2
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }
    override fun N3(): ColorTextBlender {
        preHandleParam()
        color = n3
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }
    override fun N4(): ColorTextBlender {
        preHandleParam()
        color = n4
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }
    override fun N5(): ColorTextBlender {
        preHandleParam()
        color = n5
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }
    override fun N6(): ColorTextBlender {
        preHandleParam()
        color = n6
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }
    override fun N7(): ColorTextBlender {
        preHandleParam()
        color = n7
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }
    override fun N8(): ColorTextBlender {
        preHandleParam()
        color = n8
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }
    override fun N9(): ColorTextBlender {
        preHandleParam()
        color = n9
        forceMRule = false
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    /**
     * True only before a ThemeType background has been resolved to an int; it also stays true if
     * the resolved theme color is 0.
     */
    private fun isFirstNForSpecifiedBackgroundType(): Boolean {
        return bgColor == 0 && backgroundThemeType != null
    }

    /**
     * Turns a pending ThemeType into its color int; it has no effect once bgColor is nonzero, or
     * when the blender was built from an int.
     */
    private fun preHandleParam() {
        if (isFirstNForSpecifiedBackgroundType()) {
            bgColor = ThemeConfig.getThemeColor(backgroundThemeType!!)
        }
    }


}
