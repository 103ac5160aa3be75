/*
 * Keeps colours and their state sets in two parallel lists of equal length and passes them to
 * ColorStateList in the order they were added.
 */
package com.tuya.smart.drawable.builder

import android.content.res.ColorStateList

/**
 * Builds a colour state list entry by entry; the first entry whose states match wins.
 */
class ColorStateListBuilder {
    private val colors = ArrayList<Int>()
    private val states = ArrayList<IntArray>()

    fun addState(color: Int, stateSet: IntArray): ColorStateListBuilder = apply {
        colors.add(color)
        states.add(stateSet)
    }

    fun build(): ColorStateList = ColorStateList(states.toTypedArray(), colors.toIntArray())
}
