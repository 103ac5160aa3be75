/*
 * Shorthand helpers for a view's visibility, enabled state and selected state. visibleOrGone and
 * visibleOrInvisible differ only in whether a hidden view keeps its layout space.
 */
package com.tuya.smart.album.extend

import android.view.View

/**
 * 显示
 */
fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * 隐藏且不占位
 */
fun View.gone() {
    this.visibility = View.GONE
}

/**
 * 隐藏但占位
 */
fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * 是否是显示状态
 */
fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

/**
 * 设置显示或者隐藏(不占位)
 */
fun View.visibleOrGone(isVisible: Boolean) {
    this.visibility = when (isVisible) {
        true -> View.VISIBLE
        false -> View.GONE
    }
}

/**
 * 设置显示或者隐藏(占位)
 */
fun View.visibleOrInvisible(isVisible: Boolean) {
    this.visibility = when (isVisible) {
        true -> View.VISIBLE
        false -> View.INVISIBLE
    }
}

/**
 * 启用和置灰
 */
fun View.enableWithGray(enable: Boolean) {
    this.isEnabled = enable
    // Disabled views are drawn at half opacity so they look greyed out.
    this.alpha = when (enable) {
        true -> 1f
        false -> 0.5f
    }
}

/**
 * View selected状态反转
 */
fun View.selectReverse() {
    // Each call flips the state, so two calls restore it.
    this.isSelected = !this.isSelected
}
