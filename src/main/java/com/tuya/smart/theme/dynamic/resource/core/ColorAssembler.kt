/*
 * Turns a parsed selector Element into a ColorStateList by adding one state/color pair per item
 * child, in document order, to a ColorStateListBuilder. Each color string is resolved through
 * OptToolBox.optColor, and each state name through OptToolBox.optId.
 */
package com.tuya.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.StateSet

import com.tuya.smart.drawable.builder.ColorStateListBuilder
import com.tuya.smart.theme.dynamic.resource.bean.Element

/**
 * Builds a [ColorStateList] from a parsed selector element.
 */
object ColorAssembler {

    fun assemble(context: Context, element: Element, theme: Resources.Theme?): ColorStateList? {
        if (element.tag != "selector") return null
        val builder = ColorStateListBuilder()
        for (node in element.children) {
            if (node.tag != "item") continue
            val colorCompileExpression = node.attributes.firstOrNull { it.name == "color" }
            // An item without a color attribute, or whose color resolves to null, contributes
            // color 0.
            val color =
                colorCompileExpression?.let {
                    val temp = OptToolBox.optColor(context, it.value, theme)
                    temp?.defaultColor
                } ?: 0

            // An item with no state_ attribute matches every state through WILD_CARD. Otherwise
            // every attribute except color becomes an attr id from the android package, negated
            // when its value is not "true" (for example state_pressed="false"), so that state must
            // be absent.
            val isStateless =
                node.attributes.firstOrNull { it.name.contains("state_") } == null
            val stateSet: IntArray = if (isStateless) {
                StateSet.WILD_CARD
            } else {
                node.attributes.filter {
                    it.name != "color"
                }.map {
                    val stateRes = it.name
                    var id = OptToolBox.optId(context, stateRes, "attr")
                    if (!it.value.toBoolean()) {
                        id = -id
                    }
                    id
                }.toIntArray()
            }
            builder.addState(color, stateSet)
        }
        return builder.build()
    }


}
