/*
 * A singleton that passes its IThemeToolBox and IAppUiMode calls to ThemeToolBox and AppUiMode
 * instances and otherwise reads every value on demand. The b colours ask ThemeConfig on each read,
 * and the m colours come from one shared ColorMainBlender. The upper-case functions return a
 * ColorTextBlender for the text colours on that background or main colour. getDimen by DimenType
 * looks up type.name, so enum names must match the rule names; the name lookups answer in dp while
 * the resource overload answers in px, so mixing them needs conversion.
 */
package com.tuya.smart.theme

import android.content.Context
import com.tuya.smart.theme.config.type.DimenType
import androidx.core.content.ContextCompat
import com.syteno.stencil.app.GlobalConfig
import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType
import com.tuya.smart.theme.core.color.ColorMainBlender
import com.tuya.smart.theme.core.color.ColorTextBlender
import com.tuya.smart.theme.core.dimen.DimenConfigGetter
import com.tuya.smart.theme.core.extension.AppUiMode
import com.tuya.smart.theme.core.extension.IAppUiMode
import com.tuya.smart.theme.core.extension.IThemeToolBox
import com.tuya.smart.theme.core.extension.ThemeToolBox

/**
 * The app theme as the screens read it, from the loaded theme config (ThemeConfig): background
 * colours b1..b6 and main colours m1..m5 (with their _1/_2 shades), the text colours on each
 * (B1().n1, M1().n2, ...), sizes by name, colour helpers and the night mode switches.
 */
object TyTheme : IThemeToolBox by ThemeToolBox(), IAppUiMode by AppUiMode() {

    /**
     * Created once with the object; every m property and M function goes through this same
     * instance.
     */
    private val main = ColorMainBlender()

    /**
     * These are custom getters, not stored values: each read asks ThemeConfig again, so a theme
     * loaded later shows up on the next read.
     */
    val b1: Int get() = ThemeConfig.getThemeColor(ThemeType.B1)
    val b1_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B1_2)
    val b2: Int get() = ThemeConfig.getThemeColor(ThemeType.B2)
    val b2_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B2_2)
    val b3: Int get() = ThemeConfig.getThemeColor(ThemeType.B3)
    val b3_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B3_2)
    val b4: Int get() = ThemeConfig.getThemeColor(ThemeType.B4)
    val b4_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B4_2)
    val b5: Int get() = ThemeConfig.getThemeColor(ThemeType.B5)
    val b5_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B5_2)
    val b6: Int get() = ThemeConfig.getThemeColor(ThemeType.B6)
    val b6_2: Int get() = ThemeConfig.getThemeColor(ThemeType.B6_2)

    /**
     * Each call builds a new ColorTextBlender for that ThemeType; keeping the result lets several
     * text colours be read off one background.
     */
    fun B1(): ColorTextBlender = ColorTextBlender(ThemeType.B1)
    fun B1_2(): ColorTextBlender = ColorTextBlender(ThemeType.B1_2)
    fun B2(): ColorTextBlender = ColorTextBlender(ThemeType.B2)
    fun B2_2(): ColorTextBlender = ColorTextBlender(ThemeType.B2_2)
    fun B3(): ColorTextBlender = ColorTextBlender(ThemeType.B3)
    fun B3_2(): ColorTextBlender = ColorTextBlender(ThemeType.B3_2)
    fun B4(): ColorTextBlender = ColorTextBlender(ThemeType.B4)
    fun B4_2(): ColorTextBlender = ColorTextBlender(ThemeType.B4_2)
    fun B5(): ColorTextBlender = ColorTextBlender(ThemeType.B5)
    fun B5_2(): ColorTextBlender = ColorTextBlender(ThemeType.B5_2)
    fun B6(): ColorTextBlender = ColorTextBlender(ThemeType.B6)
    fun B6_2(): ColorTextBlender = ColorTextBlender(ThemeType.B6_2)

    /**
     * Also read on every access through the shared blender, so they track the current theme just
     * as the b colours do.
     */
    val m1: Int get() = main.getM1()
    val m1_1: Int get() = main.getM1_1()
    val m1_2: Int get() = main.getM1_2()
    val m2: Int get() = main.getM2()
    val m2_1: Int get() = main.getM2_1()
    val m2_2: Int get() = main.getM2_2()
    val m3: Int get() = main.getM3()
    val m3_1: Int get() = main.getM3_1()
    val m3_2: Int get() = main.getM3_2()
    val m4: Int get() = main.getM4()
    val m4_1: Int get() = main.getM4_1()
    val m4_2: Int get() = main.getM4_2()
    val m5: Int get() = main.getM5()
    val m5_1: Int get() = main.getM5_1()
    val m5_2: Int get() = main.getM5_2()

    /**
     * Unlike the B functions, which build their blenders here, these ask the main blender for the
     * ColorTextBlender of each main colour.
     */
    fun M1(): ColorTextBlender = main.M1()
    fun M1_1(): ColorTextBlender = main.M1_1()
    fun M1_2(): ColorTextBlender = main.M1_2()
    fun M2(): ColorTextBlender = main.M2()
    fun M2_1(): ColorTextBlender = main.M2_1()
    fun M2_2(): ColorTextBlender = main.M2_2()
    fun M3(): ColorTextBlender = main.M3()
    fun M3_1(): ColorTextBlender = main.M3_1()
    fun M3_2(): ColorTextBlender = main.M3_2()
    fun M4(): ColorTextBlender = main.M4()
    fun M4_1(): ColorTextBlender = main.M4_1()
    fun M4_2(): ColorTextBlender = main.M4_2()
    fun M5(): ColorTextBlender = main.M5()
    fun M5_1(): ColorTextBlender = main.M5_1()
    fun M5_2(): ColorTextBlender = main.M5_2()

    /**
     * A size in dp by its name in the size rules, such as "P4" or "T4.h"; 0 when unknown.
     */
    fun getDimen(name: String): Float = DimenConfigGetter.getDimen(name)

    /** A size in dp by its type in the size rules. */
    fun getDimen(type: DimenType): Float = getDimen(type.name)

    /** A dimen resource in px. */
    fun getDimen(context: Context, resId: Int): Float = context.resources.getDimension(resId)

    /**
     * A colour resource; the ty_theme_color_* resources hold the default theme's values.
     */
    fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * Reads GlobalConfig.DEBUG anew on each call.
     */
    fun isDebug(): Boolean = GlobalConfig.DEBUG
}
