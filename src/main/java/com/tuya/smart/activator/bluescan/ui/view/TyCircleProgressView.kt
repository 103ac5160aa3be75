/*
 * Converts dp to pixels with the system display density plus 0.5; at density 2.0, a value of 10
 * gives 20.5.
 */
package com.tuya.smart.activator.bluescan.ui.view

import android.content.res.Resources

fun Int.dp(): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return this * scale + 0.5f
}

fun tranformDp(value: Float): Float {
    val scale = Resources.getSystem().displayMetrics.density
    return value * scale + 0.5f
}
