/*
 * Renders a drawable into a fresh ARGB_8888 bitmap of the requested size.
 */
package com.tuya.smart.uicommoncomponents

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * Bitmaps of the common components.
 */
object BitmapUtils {
    /** Draws the drawable into a new bitmap of the given size (at least 1 x 1 px). */
    fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // createBitmap rejects sizes below 1, so 0 x 20 becomes 1 x 20.
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The drawable keeps these bounds after the call.
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }
}
