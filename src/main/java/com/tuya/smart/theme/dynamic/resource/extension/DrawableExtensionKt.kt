/*
 * Turns a parsed drawable XML tree of Element nodes, each with a tag, attributes and children,
 * into Android Drawables through the drawable builder classes. Each assemble function handles one
 * element kind. The container kinds (selector, layer-list, level-list, transition, ripple) walk
 * their "item" children and resolve each one through itemAssemble, which either loads a referenced
 * drawable, recurses into the assembler's assemble for the first child, or falls back to a color
 * drawable. Shape assembly reads the shape's own attributes and then hands each child tag to a
 * property builder that mutates the same DrawableBuilder before build is called. OptToolBox
 * converts raw attribute strings into pixels, colors, floats, gravity flags and resource ids, and
 * several attributes are applied only on API levels that support them.
 */
package com.tuya.smart.theme.dynamic.resource.extension

import android.content.Context
import android.content.res.Resources.Theme
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.StateSet
import com.tuya.smart.drawable.builder.BitmapDrawableBuilder
import com.tuya.smart.drawable.builder.ClipDrawableBuilder
import com.tuya.smart.drawable.builder.ColorDrawableBuilder
import com.tuya.smart.drawable.builder.DrawableBuilder
import com.tuya.smart.drawable.builder.InsetDrawableBuilder
import com.tuya.smart.drawable.builder.LayerDrawableBuilder
import com.tuya.smart.drawable.builder.LevelListDrawableBuilder
import com.tuya.smart.drawable.builder.RippleDrawableBuilder
import com.tuya.smart.drawable.builder.RotateDrawableBuilder
import com.tuya.smart.drawable.builder.ScaleDrawableBuilder
import com.tuya.smart.drawable.builder.StateListDrawableBuilder2
import com.tuya.smart.drawable.builder.TransitionDrawableBuilder
import com.tuya.smart.theme.dynamic.resource.bean.Attribute
import com.tuya.smart.theme.dynamic.resource.bean.Element
import com.tuya.smart.theme.dynamic.resource.core.DrawableAssembler
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox

/**
 * Tags that make isUnsupportedElement return true.
 */
private val UNSUPPORTED_ELEMENT = listOf(
    "animated-rotate", "animation-list", "animated-selector"
)
/**
 * Compares element.tag against UNSUPPORTED_ELEMENT with exact, case-sensitive equality, so a tag
 * with different casing is not reported.
 */
fun DrawableAssembler.isUnsupportedElement(element: Element): Boolean {
    return UNSUPPORTED_ELEMENT.contains(element.tag)
}

/**
 * Each "item" child becomes one state entry, added in document order, and any other child tag is
 * ignored.
 */
fun DrawableAssembler.stateListDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = StateListDrawableBuilder2()

    element.children.forEach {
        if (it.tag != "item") return@forEach
        val drawable = itemAssemble(context, it, theme)

        // Items with no attribute whose name contains "state_" match any state. Otherwise every
        // attribute except drawable and color becomes a state id: the id is resolved as an attr,
        // and it is negated unless the value equals "true" (ignoring case). For example,
        // state_pressed="false" yields the negative of the pressed attr id.
        val filter = it.attributes.firstOrNull { att -> att.name.contains("state_") }
        val state = if (filter == null) {
            StateSet.WILD_CARD
        } else {
            it.attributes.filter {att -> att.name != "drawable" && att.name != "color" }
                .map {
                    var value = OptToolBox.optId(context, it.name,"attr")
                    if (!it.value.toBoolean()) value = -value
                    return@map value
                }.toIntArray()
        }

        // An item whose drawable cannot be resolved adds no entry, even though its state array was
        // already computed.
        if (drawable != null) builder.addState(drawable, state)
    }

    return builder.build()
}


/**
 * Each resolved item is added as a layer, and the inset, size and gravity calls for that item are
 * issued right after its add. An item whose drawable is null is skipped together with all of its
 * attributes.
 */
fun DrawableAssembler.layerListDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = LayerDrawableBuilder()

    element.children.forEach {
        if (it.tag != "item") return@forEach
        val drawable = itemAssemble(context, it, theme)
        if (drawable != null) {
            builder.add(drawable)
            it.attributes.forEach { att ->
                when (att.name) {
                    "top" -> builder.insetTop(OptToolBox.optPx(context, att.value))
                    "left" -> builder.insetLeft(OptToolBox.optPx(context, att.value))
                    "right" -> builder.insetRight(OptToolBox.optPx(context, att.value))
                    "bottom" -> builder.insetBottom(OptToolBox.optPx(context, att.value))

                    "start" -> {
                        // On devices below API 23, start, end and gravity are silently dropped,
                        // while top, left, right, bottom, width and height are still applied.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            builder.insetStart(OptToolBox.optPx(context, att.value))
                        }
                    }

                    "end" ->  {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            builder.insetEnd(OptToolBox.optPx(context, att.value))
                        }

                    }

                    "height" -> builder.height(OptToolBox.optPx(context, att.value))
                    "width" -> builder.width(OptToolBox.optPx(context, att.value))

                    "gravity" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            builder.gravity(OptToolBox.optGravity(att.value))
                        }
                    }
                }
            }
        }
    }

    return builder.build()
}

/**
 * Each item with a resolvable drawable becomes a Level. maxLevel and minLevel go through toInt, so
 * a non-numeric value throws NumberFormatException. A bound that is not given keeps the Level's
 * own default.
 */
fun DrawableAssembler.levelListDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = LevelListDrawableBuilder()

    element.children.forEach {
        if (it.tag != "item") return@forEach

        val d = itemAssemble(context, it, theme)
        if (d != null) {
            val level = LevelListDrawableBuilder.Level(d)
            it.attributes.forEach { att ->
                when (att.name) {
                    "maxLevel" -> level.max = att.value.toInt()
                    "minLevel" -> level.min = att.value.toInt()
                }
            }

            builder.addLevel(level)
        }
    }

    return builder.build()
}

/**
 * Attributes on the shape element are applied first, then its child tags. The shape and tintMode
 * values are parsed with toInt, so they must already be numeric rather than names. A tint whose
 * color cannot be resolved is applied as 0, and tint is skipped entirely below API 21.
 */
fun DrawableAssembler.shapeDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = DrawableBuilder()
    builder.rotate()

    element.attributes.forEach {
        when (it.name) {
            "innerRadiusRatio" -> builder.innerRadiusRatio(it.value.toFloat())
            "innerRadius" -> builder.innerRadius(OptToolBox.optPx(context, it.value))

            "useLevel" -> builder.useLevelForRing(it.value.toBoolean())

            "thicknessRatio" -> builder.thicknessRatio(it.value.toFloat())
            "thickness" -> builder.thickness(OptToolBox.optPx(context, it.value))

            "tint" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.tint((OptToolBox.optColor(context, it.value, theme)?.defaultColor) ?: 0)
                }
            }

            "tintMode" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.tintMode(it.value.toInt())
                }
            }

            "shape" -> builder.shape(it.value.toInt())
        }
    }

    // Child tags are handled in document order, and tags other than these five are ignored.
    element.children.forEach {
        when (it.tag) {
            "size" -> sizePropertyBuilder(context, it.attributes, builder)
            "corners" -> cornerPropertyBuilder(context, it.attributes, builder)
            "solid" -> solidPropertyBuilder(context, it.attributes, builder, theme)
            "stroke" -> strokePropertyBuilder(context, it.attributes, builder, theme)
            "gradient" -> gradientPropertyBuilder(context, it.attributes, builder, theme)
        }
    }

    return builder.build()
}

/**
 * Gradient mode is switched on before any attribute is read. Color stops take only the default
 * color of the resolved ColorStateList, and a stop whose color cannot be resolved is left unset.
 * The angle is parsed as a float and then truncated, so "45.9" gives 45.
 */
fun DrawableAssembler.gradientPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder,
    theme: Theme?
) {
    builder.gradient(true)
    attributes.forEach {
        when (it.name) {
            "startColor" -> {
                val colorStateList = OptToolBox.optColor(context, it.value, theme)
                if (colorStateList != null) builder.startColor(colorStateList.defaultColor)
            }
            "centerColor" -> {
                val colorStateList = OptToolBox.optColor(context, it.value, theme)
                if (colorStateList != null) builder.centerColor(colorStateList.defaultColor)
            }
            "endColor" -> {
                val colorStateList = OptToolBox.optColor(context, it.value, theme)
                if (colorStateList != null) builder.endColor(colorStateList.defaultColor)
            }
            "useLevel" -> builder.useLevelForGradient(it.value.toBoolean())
            "type" -> builder.gradientType(it.value.toInt())
            "angle" -> builder.angle(it.value.toFloat().toInt())
            "gradientRadius" -> {
                // 以 dip 为单位时按像素处理，否则按比例处理
                if (it.value.contains("dip")) {
                    // For example, "10dip" goes through optPx as a pixel radius, while "0.5" or
                    // "50%" goes through optFloat as a fraction.
                    builder.gradientRadiusInPixel(OptToolBox.optPx(context, it.value))
                } else {
                    builder.gradientRadiusInFraction(OptToolBox.optFloat(it.value))
                }
            }
            "centerX" -> builder.centerX(OptToolBox.optFloat(it.value))
            "centerY" -> builder.centerY(OptToolBox.optFloat(it.value))
        }
    }

    // A gradient with no type attribute is explicitly made linear after the loop; when type is
    // present, gradientType has already set the kind.
    if (attributes.firstOrNull { it.name == "type" } == null) {
        builder.linearGradient()
    }
}

/**
 * Width, dash gap and dash width are converted to pixels. The full ColorStateList is passed on, so
 * the stroke color can change with state, unlike gradient stops. A color that cannot be resolved
 * leaves the stroke color unset.
 */
fun DrawableAssembler.strokePropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder,
    theme: Theme?
) {
    attributes.forEach {
        when (it.name) {
            "width" -> builder.strokeWidth(OptToolBox.optPx(context, it.value))
            "dashGap" -> builder.dashGap(OptToolBox.optPx(context, it.value))
            "dashWidth" -> builder.dashWidth(OptToolBox.optPx(context, it.value))

            "color" -> {
                val colorStateList = OptToolBox.optColor(context, it.value, theme)
                if (colorStateList != null) builder.strokeColorStateList(colorStateList)
            }
        }
    }
}

/**
 * Only the first attribute is examined, and only when its name is "color". If another attribute
 * comes first, the solid fill is not set at all.
 */
fun DrawableAssembler.solidPropertyBuilder(context: Context, attributes: Array<Attribute>, builder: DrawableBuilder, theme: Theme?) {
    if (attributes.isEmpty()) return
    val att = attributes[0]
    if (att.name != "color") return

    val value = OptToolBox.optColor(context, att.value, theme)
    if (value != null) builder.solidColorStateList(value)
}

/**
 * A missing width or height is passed as 0. A value given more than once keeps the last one.
 */
fun DrawableAssembler.sizePropertyBuilder(context: Context, attributes: Array<Attribute>, builder: DrawableBuilder) {
    var width = 0
    var height = 0
    attributes.forEach {
        when (it.name) {
            "width" -> width = OptToolBox.optPx(context, it.value)
            "height" -> height = OptToolBox.optPx(context, it.value)
        }
    }
    builder.size(width, height)
}

/**
 * If "radius" appears anywhere, its uniform value wins and every per-corner value is ignored,
 * whatever the attribute order. Otherwise the four corners are passed clockwise from top-left, and
 * any missing corner is 0.
 */
fun DrawableAssembler.cornerPropertyBuilder(context: Context, attributes: Array<Attribute>, builder: DrawableBuilder) {
    var hasRadius = false

    var radius: Int = 0
    var topLeftRadius: Int = 0
    var topRightRadius: Int = 0
    var bottomLeftRadius: Int = 0
    var bottomRightRadius: Int = 0

    attributes.forEach {
        when (it.name) {
            "topRightRadius" -> topRightRadius = OptToolBox.optPx(context, it.value)
            "bottomRightRadius" -> bottomRightRadius = OptToolBox.optPx(context, it.value)
            "topLeftRadius" -> topLeftRadius = OptToolBox.optPx(context, it.value)
            "bottomLeftRadius" -> bottomLeftRadius = OptToolBox.optPx(context, it.value)
            "radius" -> {
                hasRadius = true
                radius = OptToolBox.optPx(context, it.value)
            }
        }
    }

    if (hasRadius) {
        builder.cornerRadius(radius)
    } else {
        builder.cornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }
}

/**
 * The order of precedence is the drawable attribute first, then the first child element (later
 * children are ignored), and then a color drawable built from the element's own color attribute.
 * The result is null only when the referenced drawable or the recursive assemble returns null.
 */
fun DrawableAssembler.itemAssemble(context: Context, element: Element, theme: Theme?): Drawable? {
    val drawableRes = element
        .attributes
        .firstOrNull { it.name == "drawable" }

    return if (drawableRes != null) {
        OptToolBox.optDrawable(context, drawableRes.value, theme)
    } else if (element.children.isNotEmpty()) {
        assemble(context, element.children.first(), theme)
    } else {
        colorDrawableAssemble(context, element, theme)
    }
}

/**
 * The drawable comes from the clip element itself, through its drawable attribute or first child.
 * clipOrientation has "0x" removed and is then parsed as a decimal int, so "0x1" gives 1. A
 * missing drawable is replaced by a transparent placeholder.
 */
fun DrawableAssembler.clipDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = ClipDrawableBuilder()
    val drawable = itemAssemble(context, element, theme)
    element.attributes.forEach {
        when (it.name) {
            "gravity" -> builder.gravity(OptToolBox.optGravity(it.value))
            "clipOrientation" -> builder.clipOrientation(it.value.replace("0x", "").toInt())
        }
    }

    if (drawable != null) {
        builder.drawable(drawable)
    } else {
        builder.drawable(createSpaceDrawable())
    }

    return builder.build()
}

/**
 * Each side is read either as a dp value, which is converted to a pixel inset, or as a fraction
 * read with optFloat.
 */
fun DrawableAssembler.insetDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = InsetDrawableBuilder()
    var hasFractionValue = false

    var top: Int = 0
    var left: Int = 0
    var right: Int = 0
    var bottom: Int = 0

    var topFraction: Float = 0f
    var leftFraction: Float = 0f
    var rightFraction: Float = 0f
    var bottomFraction: Float = 0f

    val drawable = itemAssemble(context, element, theme)

    element.attributes.forEach {
        when (it.name) {
            "insetTop" -> {
                if (OptToolBox.isDpVale(context, it.value)) {
                    // Any single dp side sets hasFractionValue, which forces pixel insets for all
                    // four sides, so fraction sides then contribute 0.
                    hasFractionValue = true // 以 dp 为单位时，使用的是 inset 而非比例
                    top = OptToolBox.optPx(context, it.value)
                } else {
                    topFraction = OptToolBox.optFloat(it.value)
                }
            }
            "insetBottom" -> {
                if (OptToolBox.isDpVale(context, it.value)) {
                    hasFractionValue = true
                    bottom = OptToolBox.optPx(context, it.value)
                } else {
                    bottomFraction = OptToolBox.optFloat(it.value)
                }
            }
            "insetLeft" -> {
                if (OptToolBox.isDpVale(context, it.value)) {
                    hasFractionValue = true
                    left = OptToolBox.optPx(context, it.value)
                } else {
                    leftFraction = OptToolBox.optFloat(it.value)
                }
            }
            "insetRight" -> {
                if (OptToolBox.isDpVale(context, it.value)) {
                    hasFractionValue = true
                    right = OptToolBox.optPx(context, it.value)
                } else {
                    rightFraction = OptToolBox.optFloat(it.value)
                }
            }
        }
    }

    // Fractions are used only on API 26 and above, and only when no side is in dp. For example,
    // insetTop="4dp" with insetLeft="0.1" ends up as inset(0, px of 4dp, 0, 0). Below API 26,
    // fraction values are dropped.
    if (!hasFractionValue && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builder.insetFraction(leftFraction, topFraction, rightFraction, bottomFraction)
    } else {
        builder.inset(left, top, right, bottom)
    }
    if (drawable != null) {
        builder.drawable(drawable)
    } else {
        builder.drawable(createSpaceDrawable())
    }

    return builder.build()
}

/**
 * With no attributes, or with no color attribute, the builder is built without setting a color. A
 * color that cannot be resolved is set as 0.
 */
fun DrawableAssembler.colorDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = ColorDrawableBuilder()
    if (element.attributes.isEmpty()) return builder.build()
    val color = element.attributes.firstOrNull { it.name == "color" }
    return if (color != null) {
        builder.color(OptToolBox.optColor(context, color.value, theme)?.defaultColor ?: 0)
        builder.build()
    } else {
        builder.build()
    }
}

/**
 * A src that cannot be resolved becomes an empty ColorDrawable rather than leaving the bitmap
 * drawable unset. Tint falls back to 0, and tint and tintMode are skipped below API 21. tintMode
 * and the tile modes must be numeric.
 */
fun DrawableAssembler.bitmapDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = BitmapDrawableBuilder()
    element.attributes.forEach {
        when (it.name) {
            "src" -> {
                var colorDrawable: Drawable = ColorDrawable()
                val drawable = OptToolBox.optDrawable(context, it.value, theme)
                if (drawable != null) {
                    colorDrawable = drawable
                }
                builder.drawable(colorDrawable)
            }
            "gravity" -> builder.gravity(OptToolBox.optGravity(it.value))
            "isAutoMirrored" -> builder.isAutoMirrored(it.value.toBoolean())
            "antialias" -> builder.antialias(it.value.toBoolean())
            "dither" -> builder.dither(it.value.toBoolean())
            "filter" -> builder.filter(it.value.toBoolean())
            "mipMap" -> builder.mipMap(it.value.toBoolean())
            "tint" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.tint((OptToolBox.optColor(context, it.value, theme)?.defaultColor) ?: 0)
                }
            }
            "tintMode" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.tintMode(it.value.toInt())
                }
            }
            "tileModeX" -> builder.tileModeX(it.value.toInt())
            "tileModeY" -> builder.tileModeY(it.value.toInt())
        }
    }

    return builder.build()
}

/**
 * The first child, if any, is assembled and passed to the builder first. A drawable attribute is
 * then passed afterwards, and one that cannot be resolved is replaced by a transparent
 * placeholder. level is parsed with toInt, and scaleGravity goes through optGravity.
 */
fun DrawableAssembler.scaleDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = ScaleDrawableBuilder()
    if (element.children.isNotEmpty()) {
        val drawable = assemble(context, element.children.first(), theme)
        if (drawable != null) builder.drawable(drawable)
    }
    element.attributes.forEach {
        when (it.name) {
            "drawable" -> {
                var space: Drawable = createSpaceDrawable()
                val drawable = OptToolBox.optDrawable(context, it.value, theme)
                if (drawable != null) {
                    space = drawable
                }
                builder.drawable(space)
            }
            "scaleWidth" -> builder.scaleWidth(OptToolBox.optFloat(it.value).toFloat())
            "scaleHeight" -> builder.scaleHeight(OptToolBox.optFloat(it.value).toFloat())
            "level" -> builder.level(it.value.toInt())
            "scaleGravity" -> builder.scaleGravity(OptToolBox.optGravity(it.value))
        }
    }

    return builder.build()
}

fun DrawableAssembler.rotateDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = RotateDrawableBuilder()

    //from="0" to="360" pivotX="50%" pivotY="50%"

    var fromDegrees = 0f
    // The defaults give a full turn from 0 to 360 degrees around the center, with relative pivots,
    // whenever the attributes leave them out.
    var toDegrees = 360f
    var pivotX = 0.5f
    var pivotY = 0.5f
    // There is one flag for both axes, so the last pivot attribute read decides it. For example,
    // pivotX="50%" followed by pivotY="10" makes both pivots absolute.
    var applyRelative = true
    if (element.children.isNotEmpty()) {
        val drawable = assemble(context, element.children.first(), theme)
        if (drawable != null) builder.drawable(drawable)
    }

    element.attributes.forEach {
        when (it.name) {
            "fromDegrees" -> fromDegrees = OptToolBox.optFloat(it.value)
            "toDegrees" -> toDegrees = OptToolBox.optFloat(it.value)
            "drawable" -> {
                // The same override order as scale applies, except that an unresolved reference
                // falls back to an empty ColorDrawable.
                var colorDrawable: Drawable = ColorDrawable()
                val drawable = OptToolBox.optDrawable(context, it.value, theme)
                if (drawable != null) {
                    colorDrawable = drawable
                }
                builder.drawable(colorDrawable)
            }
            "pivotX" -> {
                applyRelative = it.value.contains("%")
                pivotX = OptToolBox.optFloat(it.value)
            }
            "pivotY" -> {
                applyRelative = it.value.contains("%")
                pivotY = OptToolBox.optFloat(it.value)
            }
        }
    }

    builder.degree(fromDegrees, toDegrees)
    builder.pivot(pivotX, pivotY)
    builder.applyRelative(applyRelative)

    return builder.build()
}

/**
 * Items are added in document order, and items whose drawable resolves to null are dropped.
 */
fun DrawableAssembler.transitionDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = TransitionDrawableBuilder()
    element.children.forEach {
        if (it.tag != "item") return@forEach
        val drawable = itemAssemble(context, it, theme)

        if (drawable != null) builder.addDrawable(drawable)
    }

    return builder.build()
}

/**
 * Always returns a transparent placeholder and does not read the element.
 */
fun DrawableAssembler.ninePatchDrawableAssemble(context: Context, element: Element): Drawable {
    return createSpaceDrawable()
}

/**
 * Each item is passed to the builder in order, and an unresolved item becomes a transparent
 * placeholder. The color may be passed as null when it cannot be resolved. An element with no
 * children at all still receives a placeholder drawable.
 */
fun DrawableAssembler.rippleDrawableAssemble(context: Context, element: Element, theme: Theme?): Drawable {
    val builder = RippleDrawableBuilder()
    element.children.forEach {
        if (it.tag != "item") return@forEach
        val drawable = itemAssemble(context, it, theme)
        if (drawable != null) {
            builder.drawable(drawable)
        } else {
            builder.drawable(createSpaceDrawable())
        }
    }
    element.attributes.forEach {
        when (it.name) {
            "color" -> builder.colorStateList(OptToolBox.optColor(context, it.value, theme))
            "radius" -> builder.radius(OptToolBox.optPx(context, it.value))
        }
    }
    if (element.children.isEmpty()) builder.drawable(createSpaceDrawable())
    return builder.build()
}

private fun DrawableAssembler.createSpaceDrawable() = ColorDrawable(Color.parseColor("#00000000"))
