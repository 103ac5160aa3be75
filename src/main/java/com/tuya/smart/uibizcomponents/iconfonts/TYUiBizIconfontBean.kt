/*
 * Every field starts null until set, so a missing glyph list reads as null.
 */
package com.tuya.smart.uibizcomponents.iconfonts

/**
 * An icon font's glyph list (assets/iconfont/STYLE.json): each glyph's name and code point (hex).
 */
class TYUiBizIconfontBean {
    var glyphs: List<Glyph>? = null

    class Glyph {
        var name: String? = null
        var unicode: String? = null
    }
}
