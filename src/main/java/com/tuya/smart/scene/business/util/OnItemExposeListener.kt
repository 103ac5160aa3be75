/*
 * A callback reporting whether the item at a position became visible.
 */
package com.tuya.smart.scene.business.util

interface OnItemExposeListener {
    fun onItemViewVisible(visible: Boolean, position: Int)
}
