/*
 * Extension functions that add and remove a dimming drawable on a ViewGroup's overlay.
 */
package com.tuya.smart.activator.ui.kit.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

/**
 * Dims the whole view behind a popup: a black layer at the given opacity (0 to 1) on the view's
 * overlay, until clearDim.
 */
fun ViewGroup.applyDim(dimAmount: Float) {
    val dim = ColorDrawable(Color.BLACK)
    // Bounds are fixed at the current size, so the layer does not follow later resizes.
    dim.setBounds(0, 0, width, height)
    // 0.5 gives 127, because toInt drops the fraction of 127.5.
    dim.alpha = (255 * dimAmount).toInt()
    overlay.add(dim)
}

fun ViewGroup.clearDim() {
    // Removes every drawable on the overlay, not only the dim layer.
    overlay.clear()
}
