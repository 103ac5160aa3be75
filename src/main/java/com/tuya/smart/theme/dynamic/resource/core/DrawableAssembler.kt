/*
 * Entry point that turns a parsed Element tree into a Drawable. It first rejects elements that
 * isUnsupportedElement flags, then dispatches on the root tag to the matching assembler function
 * from the extension package. Each assembler gets the context, the element and the theme; only the
 * nine-patch assembler is called without the theme.
 */
package com.tuya.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.Resources.Theme
import android.graphics.drawable.Drawable
import com.tuya.smart.theme.dynamic.resource.bean.Element
import com.tuya.smart.theme.dynamic.resource.extension.*

/**
 * Builds a drawable from a parsed drawable XML, resolving colours and sizes against the given
 * theme, by the root element's tag; unsupported tags give null.
 */
object DrawableAssembler {
    fun assemble(context: Context, element: Element, theme: Theme?): Drawable? {
        // Checked before the tag switch, so an element rejected here returns null even when its
        // tag is one listed below.
        if (isUnsupportedElement(element)) return null
        // Tags are matched exactly and case-sensitively, so "Shape" or any unlisted tag falls to
        // the else branch and gives null.
        return when (element.tag) {
            "selector" -> stateListDrawableAssemble(context, element, theme)
            "layer-list" -> layerListDrawableAssemble(context, element, theme)
            "level-list" -> levelListDrawableAssemble(context, element, theme)
            "shape" -> shapeDrawableAssemble(context, element, theme)
            "clip" -> clipDrawableAssemble(context, element, theme)
            "inset" -> insetDrawableAssemble(context, element, theme)
            "color" -> colorDrawableAssemble(context, element, theme)
            "bitmap" -> bitmapDrawableAssemble(context, element, theme)
            "scale" -> scaleDrawableAssemble(context, element, theme)
            "rotate" -> rotateDrawableAssemble(context, element, theme)
            "transition" -> transitionDrawableAssemble(context, element, theme)
            "nine-patch" -> ninePatchDrawableAssemble(context, element)
            "ripple" -> rippleDrawableAssemble(context, element, theme)
            else -> null
        }
    }
}
