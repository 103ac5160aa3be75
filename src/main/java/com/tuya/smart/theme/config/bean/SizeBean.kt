/*
 * Plain mutable holders that fastjson fills from the size config JSON: phone and pad rules, each
 * grouping image, spacing, corner, text and icon font sizes. Every leaf is a nullable Float, so a
 * key missing from the JSON stays null and a reader must choose its own fallback. The operator
 * componentN functions let callers destructure a group by position, e.g. val (first, second) =
 * imageSizeBean gives i1 and i2. The same-named top-level functions build filled instances in
 * code.
 */
package com.tuya.smart.theme.config.bean

// The beans keep a single no-argument constructor, as fastjson fills Kotlin classes only through
// that; the functions of the same names build them with values.

/**
 * The size config JSON: the rules for phones and for pads.
 */
class SizeConfigBean {
    /**
     * Null when the JSON has no "phone" key; the two device classes are held independently, so
     * nothing here fills one from the other.
     */
    var phone: SizeBean? = null
    var pad: SizeBean? = null
}

/**
 * One device class's sizes, in dp: images, spacing, corners, text and icon fonts (in this order).
 */
class SizeBean {
    var image: ImageSizeBean? = null
    var padding: SpaceSizeBean? = null
    var circle: CornerSizeBean? = null
    var text: TextSizeBean? = null
    var iconfont: IconFontSize? = null

    /**
     * component1..component5 follow the order image, padding, circle, text, iconfont, so val
     * (image, padding) = sizeBean takes the first two; reordering these changes what every
     * positional destructuring receives.
     */
    operator fun component1(): ImageSizeBean? = image
    operator fun component2(): SpaceSizeBean? = padding
    operator fun component3(): CornerSizeBean? = circle
    operator fun component4(): TextSizeBean? = text
    operator fun component5(): IconFontSize? = iconfont
}

/**
 * Creates the bean through the no-argument constructor and then sets each property, so an omitted
 * argument stays null exactly as a missing JSON key does.
 */
fun SizeBean(image: ImageSizeBean? = null, padding: SpaceSizeBean? = null, circle: CornerSizeBean? = null, text: TextSizeBean? = null, iconfont: IconFontSize? = null): SizeBean = SizeBean().also {
    it.image = image
    it.padding = padding
    it.circle = circle
    it.text = text
    it.iconfont = iconfont
}

/**
 * Seven image sizes; component1 returns i1 through component7 returning i7, so positions match the
 * digits.
 */
class ImageSizeBean {
    var i1: Float? = null
    var i2: Float? = null
    var i3: Float? = null
    var i4: Float? = null
    var i5: Float? = null
    var i6: Float? = null
    var i7: Float? = null

    operator fun component1(): Float? = i1
    operator fun component2(): Float? = i2
    operator fun component3(): Float? = i3
    operator fun component4(): Float? = i4
    operator fun component5(): Float? = i5
    operator fun component6(): Float? = i6
    operator fun component7(): Float? = i7
}

fun ImageSizeBean(i1: Float? = null, i2: Float? = null, i3: Float? = null, i4: Float? = null, i5: Float? = null, i6: Float? = null, i7: Float? = null): ImageSizeBean = ImageSizeBean().also {
    it.i1 = i1
    it.i2 = i2
    it.i3 = i3
    it.i4 = i4
    it.i5 = i5
    it.i6 = i6
    it.i7 = i7
}

/**
 * Ten spacing steps numbered from p0, so positions are shifted by one: component1 returns p0 and
 * component10 returns p9, e.g. the fifth name in val (a, b, c, d, e) = spaceSizeBean receives p4.
 */
class SpaceSizeBean {
    var p0: Float? = null
    var p1: Float? = null
    var p2: Float? = null
    var p3: Float? = null
    var p4: Float? = null
    var p5: Float? = null
    var p6: Float? = null
    var p7: Float? = null
    var p8: Float? = null
    var p9: Float? = null

    operator fun component1(): Float? = p0
    operator fun component2(): Float? = p1
    operator fun component3(): Float? = p2
    operator fun component4(): Float? = p3
    operator fun component5(): Float? = p4
    operator fun component6(): Float? = p5
    operator fun component7(): Float? = p6
    operator fun component8(): Float? = p7
    operator fun component9(): Float? = p8

    operator fun component10(): Float? = p9
}

fun SpaceSizeBean(p0: Float? = null, p1: Float? = null, p2: Float? = null, p3: Float? = null, p4: Float? = null, p5: Float? = null, p6: Float? = null, p7: Float? = null, p8: Float? = null, p9: Float? = null): SpaceSizeBean = SpaceSizeBean().also {
    it.p0 = p0
    it.p1 = p1
    it.p2 = p2
    it.p3 = p3
    it.p4 = p4
    it.p5 = p5
    it.p6 = p6
    it.p7 = p7
    it.p8 = p8
    it.p9 = p9
}

/**
 * Eleven corner values; componentN follows declaration order, not the numbers in the names, so
 * component5 is c2, component8 is c3_1 and component11 is c3_4.
 */
class CornerSizeBean {
    var c1: Float? = null
    var c1_1: Float? = null
    var c1_2: Float? = null
    var c1_3: Float? = null
    var c2: Float? = null
    var c2_2: Float? = null
    var c2_3: Float? = null
    var c3_1: Float? = null
    var c3_2: Float? = null
    var c3_3: Float? = null
    var c3_4: Float? = null

    operator fun component1(): Float? = c1
    operator fun component2(): Float? = c1_1
    operator fun component3(): Float? = c1_2
    operator fun component4(): Float? = c1_3
    operator fun component5(): Float? = c2
    operator fun component6(): Float? = c2_2
    operator fun component7(): Float? = c2_3
    operator fun component8(): Float? = c3_1
    operator fun component9(): Float? = c3_2

    operator fun component10(): Float? = c3_3

    operator fun component11(): Float? = c3_4
}

fun CornerSizeBean(c1: Float? = null, c1_1: Float? = null, c1_2: Float? = null, c1_3: Float? = null, c2: Float? = null, c2_2: Float? = null, c2_3: Float? = null, c3_1: Float? = null, c3_2: Float? = null, c3_3: Float? = null, c3_4: Float? = null): CornerSizeBean = CornerSizeBean().also {
    it.c1 = c1
    it.c1_1 = c1_1
    it.c1_2 = c1_2
    it.c1_3 = c1_3
    it.c2 = c2
    it.c2_2 = c2_2
    it.c2_3 = c2_3
    it.c3_1 = c3_1
    it.c3_2 = c3_2
    it.c3_3 = c3_3
    it.c3_4 = c3_4
}

/**
 * Thirteen text styles, each a TextSizeInfoBean instead of one number; componentN returns tN, e.g.
 * component4 is t4, so destructuring yields beans that still need f, p or h read from them.
 */
class TextSizeBean {
    var t1: TextSizeInfoBean? = null
    var t2: TextSizeInfoBean? = null
    var t3: TextSizeInfoBean? = null
    var t4: TextSizeInfoBean? = null
    var t5: TextSizeInfoBean? = null
    var t6: TextSizeInfoBean? = null
    var t7: TextSizeInfoBean? = null
    var t8: TextSizeInfoBean? = null
    var t9: TextSizeInfoBean? = null
    var t10: TextSizeInfoBean? = null
    var t11: TextSizeInfoBean? = null
    var t12: TextSizeInfoBean? = null
    var t13: TextSizeInfoBean? = null

    operator fun component1(): TextSizeInfoBean? = t1
    operator fun component2(): TextSizeInfoBean? = t2
    operator fun component3(): TextSizeInfoBean? = t3
    operator fun component4(): TextSizeInfoBean? = t4
    operator fun component5(): TextSizeInfoBean? = t5
    operator fun component6(): TextSizeInfoBean? = t6
    operator fun component7(): TextSizeInfoBean? = t7
    operator fun component8(): TextSizeInfoBean? = t8
    operator fun component9(): TextSizeInfoBean? = t9

    operator fun component10(): TextSizeInfoBean? = t10

    operator fun component11(): TextSizeInfoBean? = t11

    operator fun component12(): TextSizeInfoBean? = t12

    operator fun component13(): TextSizeInfoBean? = t13
}

/**
 * One text size: f the font size, p the padding, h the line height.
 */
class TextSizeInfoBean {
    /**
     * f, p and h are each nullable on their own, e.g. a style may give a font size with no line
     * height; this bean declares no componentN functions, so it is read by property name.
     */
    var f: Float? = null
    var p: Float? = null
    var h: Float? = null
}

fun TextSizeInfoBean(f: Float? = null, p: Float? = null, h: Float? = null): TextSizeInfoBean = TextSizeInfoBean().also {
    it.f = f
    it.p = p
    it.h = h
}

/**
 * Six icon font sizes; component1 returns ic1 through component6 returning ic6.
 */
class IconFontSize {
    var ic1: Float? = null
    var ic2: Float? = null
    var ic3: Float? = null
    var ic4: Float? = null
    var ic5: Float? = null
    var ic6: Float? = null

    operator fun component1(): Float? = ic1
    operator fun component2(): Float? = ic2
    operator fun component3(): Float? = ic3
    operator fun component4(): Float? = ic4
    operator fun component5(): Float? = ic5
    operator fun component6(): Float? = ic6
}

fun IconFontSize(ic1: Float? = null, ic2: Float? = null, ic3: Float? = null, ic4: Float? = null, ic5: Float? = null, ic6: Float? = null): IconFontSize = IconFontSize().also {
    it.ic1 = ic1
    it.ic2 = ic2
    it.ic3 = ic3
    it.ic4 = ic4
    it.ic5 = ic5
    it.ic6 = ic6
}
