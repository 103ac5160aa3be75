/*
 * Mutable holders that fastjson fills from the colour theme config JSON. ThemeConfigBean inherits
 * the light theme's four groups from ThemeBean and adds an optional dark theme of the same shape,
 * so one parse yields both. Each group property starts as an empty bean rather than null, so
 * colors.b1 can be read without checking colors, though every leaf value may still be null.
 */
package com.tuya.smart.theme.config.bean

// The beans keep a single no-argument constructor, as fastjson fills Kotlin classes only through
// that; the functions of the same names build them with values.

/**
 * One colour theme as the theme config JSON gives it: colours, fonts, the text alpha steps and
 * corner styles. Fields the JSON leaves out keep these defaults.
 */
open class ThemeBean {
    var colors: ColorBean = ColorBean()
    var font: FontBean = FontBean()
    var colorAlpha: ColorAlphaBean = ColorAlphaBean()
    var corner: CornerBean = CornerBean()
}

/**
 * Each omitted group gets a fresh empty bean, since default arguments are evaluated per call, so
 * two themes built this way never share a group instance.
 */
fun ThemeBean(colors: ColorBean = ColorBean(), font: FontBean = FontBean(), colorAlpha: ColorAlphaBean = ColorAlphaBean(), corner: CornerBean = CornerBean()): ThemeBean = ThemeBean().also {
    it.colors = colors
    it.font = font
    it.colorAlpha = colorAlpha
    it.corner = corner
}

/**
 * The whole theme config: the light theme at the top level and the dark one under "blackTheme".
 */
class ThemeConfigBean : ThemeBean() {
    /**
     * Null when the JSON has no "blackTheme" key; a present but partial one gets empty groups for
     * what it omits, not the light theme's values.
     */
    var blackTheme: ThemeBean? = null
}

/**
 * Background colours b1..b6 and main colours m1..m5, as "#RRGGBB" strings.
 */
class ColorBean {
    /**
     * Kept as the JSON strings; turning them into colour ints is left to whatever reads this bean.
     */
    var b1: String? = null
    var b2: String? = null
    var b3: String? = null
    var b4: String? = null
    var b5: String? = null
    var b6: String? = null
    var m1: String? = null
    var m2: String? = null
    var m3: String? = null
    var m4: String? = null
    var m5: String? = null
}

fun ColorBean(b1: String? = null, b2: String? = null, b3: String? = null, b4: String? = null, b5: String? = null, b6: String? = null, m1: String? = null, m2: String? = null, m3: String? = null, m4: String? = null, m5: String? = null): ColorBean = ColorBean().also {
    it.b1 = b1
    it.b2 = b2
    it.b3 = b3
    it.b4 = b4
    it.b5 = b5
    it.b6 = b6
    it.m1 = m1
    it.m2 = m2
    it.m3 = m3
    it.m4 = m4
    it.m5 = m5
}

/**
 * The regular and the bold app font (font file names; empty for the system font).
 */
class FontBean {
    var appFont: String? = null
    var appBoldFont: String? = null
}

fun FontBean(appFont: String? = null, appBoldFont: String? = null): FontBean = FontBean().also {
    it.appFont = appFont
    it.appBoldFont = appBoldFont
}

/**
 * The alpha steps n1..n9 of text and icons on a background.
 */
class ColorAlphaBean {
    /**
     * An omitted step stays null rather than 0, which as an alpha would mean fully transparent.
     */
    var n1: Float? = null
    var n2: Float? = null
    var n3: Float? = null
    var n4: Float? = null
    var n5: Float? = null
    var n6: Float? = null
    var n7: Float? = null
    var n8: Float? = null
    var n9: Float? = null
}

fun ColorAlphaBean(n1: Float? = null, n2: Float? = null, n3: Float? = null, n4: Float? = null, n5: Float? = null, n6: Float? = null, n7: Float? = null, n8: Float? = null, n9: Float? = null): ColorAlphaBean = ColorAlphaBean().also {
    it.n1 = n1
    it.n2 = n2
    it.n3 = n3
    it.n4 = n4
    it.n5 = n5
    it.n6 = n6
    it.n7 = n7
    it.n8 = n8
    it.n9 = n9
}

/**
 * The corner style (a lowercase CornerType name) of alerts, cards and buttons.
 */
class CornerBean {
    /**
     * Each holds a CornerType name in lowercase, e.g. "straight" for STRAIGHT, or null when the
     * JSON omits that key.
     */
    var alertCornerType: String? = null
    var cardCornerType: String? = null
    var buttonCornerType: String? = null
}

fun CornerBean(alertCornerType: String? = null, cardCornerType: String? = null, buttonCornerType: String? = null): CornerBean = CornerBean().also {
    it.alertCornerType = alertCornerType
    it.cardCornerType = cardCornerType
    it.buttonCornerType = buttonCornerType
}
