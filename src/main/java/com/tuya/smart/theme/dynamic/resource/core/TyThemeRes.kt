/*
 * Resolves Android resource ids against the dynamic theme. Names with the color prefix become
 * theme colors. Names with the dimension prefix become configured dimensions converted to px.
 * Color-list or drawable XML is parsed into an Element tree and handed to an assembler. Each
 * public entry resolves the id through OptToolBox.optTypedValue against the application context;
 * on Resources.NotFoundException it logs and returns 0, 0f or null. DynamicConfig turns the
 * stripped name into a value: splitRule groups the underscore-separated tokens, the first group
 * picks a TyTheme color or blender, and any later n groups step through ColorTextBlender levels.
 */
package com.tuya.smart.theme.dynamic.resource.core

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.core.color.ColorTextBlender
import com.tuya.smart.theme.core.extension.asColorWithAlpha
import com.tuya.smart.theme.dynamic.resource.bean.Element
import com.tuya.smart.theme.dynamic.resource.util.Logger

/**
 *  TyThemeRes
 *
 *  Compatible with the common use of getColor(),getColorStateList(),getDrawable()
 *
 *  -- getColor() :
 *      Resolves the theme color of resources named ty_theme_color_${color}.
 *      Other resources resolve to 0.
 *      Support two styles, pure color mode and transparency mode.
 *      1. Pure color mode
 *        ty_theme_color_${color}
 *        ${color} According to logic rules: m1 ~m5,n1 ~n8,b1 ~b6 to filter out the current color
 *        example:
 *          ty_theme_color_m1
 *          ty_theme_color_m1_n1
 *       2. Transparency mode, the primary color with an added transparency
 *       ty_theme_color_${color}_alpha_${value},
 *       ${color} According to logic rules: m1~ m5 and b1~b6 to filter out the corresponding color
 *       ${value} Transparency in percent, capped at 100
 *
 *       example:
 *          ty_theme_color_m2_alpha_50 # Semi-transparent M2
 *
 *  -- getDimension() :
 *  Resolves resources named ty_theme_dimen_${name} to the dimension configured in ThemeConfig, converted from dp to px.
 *
 *  -- getColorStateList() :
 *  Parses the color selector xml and assembles it with the theme colors.
 *
 *  -- getDrawable():
 *  Parses the drawable xml and assembles it with the theme colors.
 *
 */
object TyThemeRes {

    /**
     * getColor maps only names that carry this prefix to theme colors; any other resolved name
     * falls through to noResColor.
     */
    private const val colorPrefix = "ty_theme_color_"
    private const val dimenPrefix = "ty_theme_dimen_"
    /**
     * Sentinel 0 returned when no theme color applies; as a packed ARGB int it is fully
     * transparent black.
     */
    private const val noResColor = 0
    private const val noResDimension = 0.0f

    /**
     * matches() needs the whole token to be one digit, so in splitRule "1" counts as a suffix but
     * "10" or "n1" does not.
     */
    private val regexDigit = Regex("[0-9]")

    fun getColor(id: Int, theme: Resources.Theme?): Int {
        val context = MicroContext.getApplication()
        try {
            val typeValue = OptToolBox.optTypedValue(id, context, theme)
            // Only a nonzero resourceId has an entry name to look up; otherwise the method returns
            // noResColor.
            if (typeValue.resourceId != 0) { //example.R.color.ty_theme_color_m2
                val value = context.resources.getResourceEntryName(typeValue.resourceId)
                if (value.startsWith(colorPrefix)) {
                    // replace removes every occurrence of the prefix, not only the leading one;
                    // e.g. ty_theme_color_m2_alpha_50 passes m2_alpha_50 on.
                    return DynamicConfig.getColor(value.replace(colorPrefix, ""))
                }
            }
        } catch (e: Resources.NotFoundException) {
            // Only lookup misses are caught here; after logging, the method falls back to
            // noResColor below.
            Logger.log(e.localizedMessage ?: "")
        }
        return noResColor
    }

    fun getColorStateList(id: Int, theme: Resources.Theme?): ColorStateList? {
        val context = MicroContext.getApplication()
        try {
            val typeValue = OptToolBox.optTypedValue(id, context, theme)
            if (typeValue.resourceId != 0) {
                // Unlike getColor, no name prefix is checked: any resource that resolves is read
                // as XML, parsed into an Element tree and assembled with theme colors.
                val xmlParser = context.resources.getXml(typeValue.resourceId)
                val rootElement: Element = XmlParser.parse(xmlParser)
                return ColorAssembler.assemble(context, rootElement, theme)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
        }
        return null
    }

    fun getDimension(id: Int): Float {
        val context = MicroContext.getApplication()
        try {
            // Dimensions are resolved without a theme, since the method takes none.
            val typeValue = OptToolBox.optTypedValue(id, context, null)
            if (typeValue.resourceId != 0) {
                val value = context.resources.getResourceEntryName(typeValue.resourceId)
                if (value.startsWith(dimenPrefix)) {
                    // e.g. ty_theme_dimen_x passes x on, and the result is already in px.
                    return DynamicConfig.getDimension(value.replace(dimenPrefix, ""))
                }
            }
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
        }
        return noResDimension
    }

    fun getDrawable(id: Int, theme: Resources.Theme?): Drawable? {
        val context = MicroContext.getApplication()
        try {
            val typeValue = OptToolBox.optTypedValue(id, context, theme)
            if (typeValue.resourceId != 0) {
                val xmlParser = context.resources.getXml(typeValue.resourceId)
                val rootElement: Element = XmlParser.parse(xmlParser)
                // Same path as getColorStateList, except that DrawableAssembler builds a Drawable
                // from the parsed tree.
                return DrawableAssembler.assemble(context, rootElement, theme)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
        }
        return null
    }

    /**
     * DynamicConfig
     *
     * 可以通过动态主题逻辑获得相应的色值
     *
     */
    object DynamicConfig {

        /**
         * Turns a stripped rule such as m2_alpha_50 or m1_n1 into a color int. An alpha suffix is
         * parsed first and then removed. A single-group rule returns a TyTheme color, and alpha is
         * applied only to the plain m1..m5 and b1..b6 colors. Longer rules start from the matching
         * blender object, step through the n groups and return the last group's color, or 0.
         */
        fun getColor(resRule: String): Int {
            val alphaK = "_alpha_"
            val alphaIndex = resRule.indexOf(alphaK)
            val alpha = when  {
                 alphaIndex != -1 -> {
                     // Takes everything from _alpha_ onward: in m2_alpha_50, alphaStr is
                     // _alpha_50, which becomes 50 and then 0.5f. A value of 150 would give 1.5f
                     // and be capped to 1.0f.
                     val alphaStr = resRule.substring(alphaIndex)
                     val alphaRealValue = alphaStr.replace(alphaK, "").toInt() / 100.0f
                     alphaRealValue.coerceAtMost(1.0f)
                 }
                else -> 1.0f
            }
            // Strips _alpha_ and its digits so only the color rule is split; m2_alpha_50 becomes
            // m2.
            val trueRule = resRule.replace(Regex("$alphaK[0-9]*"), "")
            val resRuleArray: List<String> = splitRule(trueRule)

            // A single group maps straight to a theme color. The _1 and _2 variants ignore the
            // alpha value, and an unknown group gives 0.
            if (resRuleArray.size == 1) {
                return when (resRuleArray[0]) {
                    "m1" -> TyTheme.m1.asColorWithAlpha(alpha)
                    "m2" -> TyTheme.m2.asColorWithAlpha(alpha)
                    "m3" -> TyTheme.m3.asColorWithAlpha(alpha)
                    "m4" -> TyTheme.m4.asColorWithAlpha(alpha)
                    "m5" -> TyTheme.m5.asColorWithAlpha(alpha)
                    "b1" -> TyTheme.b1.asColorWithAlpha(alpha)
                    "b2" -> TyTheme.b2.asColorWithAlpha(alpha)
                    "b3" -> TyTheme.b3.asColorWithAlpha(alpha)
                    "b4" -> TyTheme.b4.asColorWithAlpha(alpha)
                    "b5" -> TyTheme.b5.asColorWithAlpha(alpha)
                    "b6" -> TyTheme.b6.asColorWithAlpha(alpha)
                    "m1_1" -> TyTheme.m1_1
                    "m1_2" -> TyTheme.m1_2
                    "m2_1" -> TyTheme.m2_1
                    "m2_2" -> TyTheme.m2_2
                    "m3_1" -> TyTheme.m3_1
                    "m3_2" -> TyTheme.m3_2
                    "m4_1" -> TyTheme.m4_1
                    "m4_2" -> TyTheme.m4_2
                    "m5_1" -> TyTheme.m5_1
                    "m5_2" -> TyTheme.m5_2
                    "b1_2" -> TyTheme.b1_2
                    "b2_2" -> TyTheme.b2_2
                    "b3_2" -> TyTheme.b3_2
                    "b4_2" -> TyTheme.b4_2
                    "b5_2" -> TyTheme.b5_2
                    "b6_2" -> TyTheme.b6_2
                    else -> 0
                }
            }

            // For multi-group rules the first group picks a blender object. An unknown first group
            // leaves result null, so the final step yields 0.
            var result: Any? = when (resRuleArray[0]) {
                "m1" -> TyTheme.M1()
                "m2" -> TyTheme.M2()
                "m3" -> TyTheme.M3()
                "m4" -> TyTheme.M4()
                "m5" -> TyTheme.M5()
                "b1" -> TyTheme.B1()
                "b2" -> TyTheme.B2()
                "b3" -> TyTheme.B3()
                "b4" -> TyTheme.B4()
                "b5" -> TyTheme.B5()
                "b6" -> TyTheme.B6()
                "m1_1" -> TyTheme.M1_1()
                "m1_2" -> TyTheme.M1_2()
                "m2_1" -> TyTheme.M2_1()
                "m2_2" -> TyTheme.M2_2()
                "m3_1" -> TyTheme.M3_1()
                "m3_2" -> TyTheme.M3_2()
                "m4_1" -> TyTheme.M4_1()
                "m4_2" -> TyTheme.M4_2()
                "m5_1" -> TyTheme.M5_1()
                "m5_2" -> TyTheme.M5_2()
                "b1_2" -> TyTheme.B1_2()
                "b2_2" -> TyTheme.B2_2()
                "b3_2" -> TyTheme.B3_2()
                "b4_2" -> TyTheme.B4_2()
                "b5_2" -> TyTheme.B5_2()
                "b6_2" -> TyTheme.B6_2()
                else -> null

            }


            // The return inside this inline lambda exits getColor. Index 0 is skipped because it
            // already set result. Middle groups replace result with the next nested blender, and
            // the last group reads its color; e.g. m1_n1_n2 calls M1(), then N1(), then reads n2.
            resRuleArray.mapIndexed { index, rule ->
                if (index == resRuleArray.size - 1) {
                    return when (rule) {
                        "n1" -> (result as ColorTextBlender?)?.n1 ?: 0
                        "n2" -> (result as ColorTextBlender?)?.n2 ?: 0
                        "n3" -> (result as ColorTextBlender?)?.n3 ?: 0
                        "n4" -> (result as ColorTextBlender?)?.n4 ?: 0
                        "n5" -> (result as ColorTextBlender?)?.n5 ?: 0
                        "n6" -> (result as ColorTextBlender?)?.n6 ?: 0
                        "n7" -> (result as ColorTextBlender?)?.n7 ?: 0
                        "n8" -> (result as ColorTextBlender?)?.n8 ?: 0
                        else -> noResColor
                    }
                } else {
                    if (index > 0) {
                        result =  when (rule) {
                            "n1" -> (result as ColorTextBlender?)?.N1()
                            "n2" -> (result as ColorTextBlender?)?.N2()
                            "n3" -> (result as ColorTextBlender?)?.N3()
                            "n4" -> (result as ColorTextBlender?)?.N4()
                            "n5" -> (result as ColorTextBlender?)?.N5()
                            "n6" -> (result as ColorTextBlender?)?.N6()
                            "n7" -> (result as ColorTextBlender?)?.N7()
                            "n8" -> (result as ColorTextBlender?)?.N8()
                            else -> null

                        }
                    }
                }
            }
            return noResColor
        }

        /**
         * Reads the dp value configured for the rule name from ThemeConfig and converts it to px
         * using the application context.
         */
        fun getDimension(resRule: String): Float {
            val context = MicroContext.getApplication()
            return OptToolBox.dp2px(context, ThemeConfig.getDimen(resRule)).toFloat()
        }

        /**
         * Splits on underscores and glues each single-digit token to the token before it, so
         * m1_1_n2 yields [m1_1, n2] and m1_n1 yields [m1, n1].
         */
        private fun splitRule(resRule: String): MutableList<String> {
            val resRuleArray = resRule.split("_")
            val newResRuleArray = mutableListOf<String>()
            var ruleEntityBuilder = StringBuilder()
            resRuleArray.map { rule ->
                if (regexDigit.matches(rule)) { //例如 m1_1 == > m1_1
                    ruleEntityBuilder.append("_")
                    ruleEntityBuilder.append(rule)
                } else { // 例如 m1 == > m1_*
                    // A non-digit token starts a new group, so the finished previous group is
                    // added to the list first.
                    if (ruleEntityBuilder.isNotEmpty()) {
                        //清空Builder
                        newResRuleArray.add(ruleEntityBuilder.toString())
                        ruleEntityBuilder.clear()
                    }
                    ruleEntityBuilder.append(rule)
                }
            }
            // Adds the last group, which the loop itself never adds.
            if (ruleEntityBuilder.isNotEmpty()) {
                newResRuleArray.add(ruleEntityBuilder.toString())
            }
            return newResRuleArray
        }
    }


}
