/*
 * Kotlin extensions that set or read a View's visibility, its selected flag, and its enabled state
 * with a matching grey-out.
 */
package com.tuya.smart.camera.uiview.extend

import android.view.View

fun View.visible(){
    visibility = View.VISIBLE
}

fun View.gone(){
    visibility = View.GONE
}

fun View.invisible(){
    visibility = View.INVISIBLE
}

fun View.isVisible():Boolean{
    return visibility == View.VISIBLE
}

fun View.visibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

/**
 * A disabled view drops to 50% alpha, and enabling it restores full opacity.
 */
fun View.enableWithGray(enable: Boolean) {
    isEnabled = enable
    alpha = if (enable) 1f else 0.5f
}

fun View.selectReverse(){
    isSelected = !isSelected
}
