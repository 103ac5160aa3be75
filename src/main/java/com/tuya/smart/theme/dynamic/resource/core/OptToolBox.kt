/*
 * Resolves compact value strings and TypedValues into colors, drawables, pixel sizes, ids and
 * numbers. In these strings, # starts a literal color, @ is followed by a decimal resource id, and
 * ? by a decimal attribute id resolved against the given theme. The string overloads turn the ids
 * into a TypedValue and pass it to the TypedValue overloads. Those overloads choose between a
 * color, a color state list, an XML drawable built through XmlParser and DrawableAssembler, or a
 * bitmap resource, and the Context extension functions only forward to them.
 */
package com.tuya.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.core.content.ContextCompat

import com.tuya.smart.drawable.builder.ColorDrawableBuilder
import com.tuya.smart.theme.dynamic.resource.bean.Element

/**
 * Resolves compiled attribute values into colors, drawables, ids and sizes.
 */
object OptToolBox {
    /**
     * Each extension needs its own JVM name because, once the receiver becomes the first
     * parameter, its bytecode signature would match the plain overload it forwards to.
     */
    @JvmName("contextOptColor")
    fun Context.optColor(colorCompileValue: String, theme: Resources.Theme?) = optColor(this, colorCompileValue, theme)

    @JvmName("contextOptColorValue")
    fun Context.optColor(outValue: TypedValue) = optColor(this, outValue)

    @JvmName("contextOptPx")
    fun Context.optPx(dpCompileValue: String) = optPx(this, dpCompileValue)

    @JvmName("contextOptDrawable")
    fun Context.optDrawable(drawableCompileValue: String, theme: Resources.Theme?) = optDrawable(this, drawableCompileValue, theme)

    @JvmName("contextOptDrawableValue")
    fun Context.optDrawable(outValue: TypedValue, theme: Resources.Theme?) = optDrawable(this, outValue, theme)

    /**
     * fix color can not resolve
     */
    private fun optFixedColor(colorCompileValue: String) = if (colorCompileValue.startsWith("#")) {
        // Lengths of 1 or above 7 land here. Exactly 8 characters (# plus 7 digits) gets one
        // leading 0, so #1234567 becomes #01234567, and other lengths pass to Color.parseColor
        // unchanged.
        if (2 > colorCompileValue.length || 7 < colorCompileValue.length) {
            if (colorCompileValue.length == 8) {
                val oldStandardColor = colorCompileValue.substring(1)
                String.format("#0%s", oldStandardColor)
            } else {
                colorCompileValue
            }
        } else {
            val prefixZero = StringBuilder()
            // Lengths 2 to 7 are left-padded with zeros up to 8 hex digits, e.g. #FF0000 (length
            // 7) gets 2 zeros and becomes #00FF0000.
            val zeroCount = 9 - colorCompileValue.length
            for (i in 0 until zeroCount) {
                prefixZero.append("0")
            }
            String.format(
                "#%s%s",
                prefixZero,
                colorCompileValue.substring(1)
            )
        }
    } else colorCompileValue

    fun optColor(
        context: Context,
        colorCompileValue: String,
        theme: Resources.Theme?
    ): ColorStateList? {

        var colorValue: ColorStateList? = null
        if (colorCompileValue.startsWith("#")) {
            // resolve RGB color
            colorValue =
                ColorStateList.valueOf(
                    Color.parseColor(
                        optFixedColor(colorCompileValue)
                    )
                )
        } else {
            if (colorCompileValue.startsWith("@")) {
                // Every @ is stripped and the rest parsed as a decimal id, so a non-numeric value
                // throws NumberFormatException. An id of 0 leaves the result null.
                val resId = colorCompileValue.replace("@", "").toInt()
                if (resId != 0) {
                    val valueOut = TypedValue()
                    context.resources.getValue(resId, valueOut, true)
                    // A plain color resource becomes a single-color list. Any other resolved type
                    // is loaded as a color state list resource.
                    colorValue = if (valueOut.type >= TypedValue.TYPE_FIRST_COLOR_INT && valueOut.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                resId
                            )
                        )
                    } else {
                        ContextCompat.getColorStateList(context, resId)
                    }
                }
            } else if (colorCompileValue.startsWith("?")) {
                val resId = colorCompileValue.replace("?", "").toInt()
                if (resId != 0) {
                    // resolve color attribute
                    val valueOut = optTypedValue(resId, context, theme)
                    // A resolved attribute that points at a resource uses that resource's single
                    // color from getColor. An inline color uses its data, and anything else leaves
                    // the result null.
                    if (valueOut.resourceId != 0) {
                        colorValue =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    context,
                                    valueOut.resourceId
                                )
                            )
                    } else if (valueOut.type >= TypedValue.TYPE_FIRST_COLOR_INT && valueOut.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                        colorValue =
                            ColorStateList.valueOf(valueOut.data)
                    }
                }
            }
        }
        return colorValue
    }

    fun optColor(
        context: Context,
        outValue: TypedValue
    ): ColorStateList? {
        // The inline data is the fallback. With a resourceId, a color-int value is reloaded from
        // the resource, and any other type returns the resource's color state list directly.
        var color = outValue.data
        if (outValue.resourceId != 0) {
            if (outValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && outValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                color = ContextCompat.getColor(context, outValue.resourceId)
            } else {
                return ContextCompat.getColorStateList(context, outValue.resourceId);
            }
        }
        // A result of 0 is treated as no color, so a fully transparent 0x00000000 also gives null.
        return if (color == 0) {
            null
        } else ColorStateList.valueOf(color)
    }

    // resolve the id as a theme attribute, falling back to the plain resource value
    fun optTypedValue(
        id: Int,
        context: Context,
        theme: Resources.Theme?
    ): TypedValue {
        val typedValue = TypedValue()
        theme?.let {
            if (!it.resolveAttribute(id, typedValue, true)) {
                context.resources.getValue(id, typedValue, true)
            }
        } ?: run {
            context.resources.getValue(id, typedValue, true);
        }
        return typedValue

    }

    /**
     * classify data type
     */
    fun isDpVale(context: Context, dpCompileValue: String): Boolean {
        // With an @, the rest is looked up by resource name through getValue(String, ...) rather
        // than parsed as a numeric id. Without an @, only the dip unit counts.
        return if (dpCompileValue.contains("@")) {
            val stringId =
                dpCompileValue.replace("@", "")
            val value = TypedValue()
            context.resources.getValue(stringId, value, true)
            value.type == TypedValue.TYPE_DIMENSION
        } else {
            dpCompileValue.contains("dip")
        }
    }

    /**
     * opt px value
     */
    fun optPx(context: Context, dpCompileValue: String): Int {
        if (dpCompileValue.startsWith("@")) {
            return context.resources
                .getDimension(dpCompileValue.replace("@", "").toInt())
                .toInt()
        } else if (dpCompileValue.startsWith("?")) {
            val id = dpCompileValue.replace("?", "").toInt()
            val value = TypedValue()
            // This branch resolves against the context's own theme, not a passed one. An
            // unresolved attribute or a non-dimension value falls through to 0.
            if (context.theme.resolveAttribute(id, value, true)) {
                if (value.type == TypedValue.TYPE_DIMENSION) {
                    return optPx(context, value).toInt()
                }
            }
        } else {
            // px values are truncated, so "12.7px" gives 12, and dip values go through dp2px. Any
            // other text returns 0.
            if (dpCompileValue.contains("px")) {
                return (dpCompileValue.replace("px", "")
                    .toFloat()).toInt()
            } else if (dpCompileValue.contains("dip")) {
                return dp2px(
                    context,
                    dpCompileValue.replace("dip", "").toFloat()
                )
            }
        }
        return 0
    }


    fun optPx(context: Context, outValue: TypedValue): Float {
        return if (outValue.type == TypedValue.TYPE_DIMENSION) {
            // This uses the inline data, which holds the resolved dimension whether or not a
            // resource id is set.
            val value = outValue.getDimension(context.resources.displayMetrics)
            value
        } else 0f
    }

    fun optFloat(floatCompileValue: String): Float {
        // "50%" becomes 0.5 and "1.5" stays 1.5. Text that is not a number throws
        // NumberFormatException.
        return if (floatCompileValue.contains("%")) {
            val rate =
                floatCompileValue.replace("%", "").toFloat()
            rate / 100
        } else floatCompileValue.toFloat()
    }


    fun optDrawable(
        context: Context,
        drawableCompileValue: String,
        theme: Resources.Theme?
    ): Drawable? {
        var drawable: Drawable? = null
        // A literal color becomes a color drawable. @ and ? ids are resolved to a TypedValue and
        // passed to the TypedValue overload, while any other prefix or an id of 0 returns null.
        if (drawableCompileValue.startsWith("#")) {
            drawable =
                ColorDrawableBuilder().color(
                    Color.parseColor(
                        optFixedColor(drawableCompileValue)
                    )
                ).build()
        } else {
            if (drawableCompileValue.startsWith("@")) {
                val resId = drawableCompileValue.replace("@", "").toInt()
                if (resId != 0) {
                    val valueOut = TypedValue()
                    context.resources.getValue(resId, valueOut, true)
                    drawable = optDrawable(context, valueOut, theme)
                }
            } else if (drawableCompileValue.startsWith("?")) {
                val resId = drawableCompileValue.replace("?", "").toInt()
                if (resId != 0) {
                    val valueOut = optTypedValue(resId, context, theme)
                    drawable = optDrawable(context, valueOut, theme)
                }
            }
        }
        return drawable
    }

    fun optDrawable(
        context: Context,
        outValue: TypedValue,
        theme: Resources.Theme?
    ): Drawable? {
        var drawable: Drawable? = null
        // A string value holds a file path. .xml files are parsed and assembled with the given
        // theme, .png files are loaded directly, and other extensions give null.
        if (outValue.type == TypedValue.TYPE_STRING) {
            if (outValue.string.endsWith(".xml")) {
                val xmlPullParser = context.resources.getXml(outValue.resourceId)
                val element: Element =
                    XmlParser.parse(xmlPullParser)
                drawable =
                    DrawableAssembler.assemble(context, element, theme)
            } else if (outValue.string.endsWith(".png")) {
                drawable = ContextCompat.getDrawable(context, outValue.resourceId)
            }
        } else {
            // A non-string value goes through optColor, so only the default color of a state list
            // is kept and a color of 0 gives no drawable.
            val colorValue: ColorStateList? = optColor(context, outValue)
            if (colorValue != null) {
                drawable =
                    ColorDrawableBuilder().color(colorValue.defaultColor)
                        .build()
            }
        }
        return drawable
    }


    /**
     * name is android:*****
     */
    fun optId(context: Context, idName: String, type: String): Int {
        // All @ characters are removed and the name is looked up in the android package.
        // getIdentifier returns 0 when no such resource exists.
        val path = if (idName.contains("@")) idName.replace("@", "") else idName
        return context.resources.getIdentifier(path, type, "android")
    }

    /**
     * obtain gravity value not string
     */
    fun optGravity(gravityRes: String): Int {
        // A leading 0x or 0X is removed and the rest parsed as hexadecimal, so "0x11" gives 17. A
        // value without the prefix is still read as hex.
        val gravityValue = gravityRes.replace("^0[x|X]".toRegex(), "")
        return gravityValue.toInt(16)
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
