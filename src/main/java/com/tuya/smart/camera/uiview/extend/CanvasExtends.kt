/*
 * Draws text centred on a point by shifting the left edge by half the measured width and deriving
 * the baseline from the font metrics.
 */
package com.tuya.smart.camera.uiview.extend

import android.graphics.Canvas
import android.graphics.Paint

/**
 * 画布拓展函数
 */

/**
 * 可以按照中心点进行绘制文本
 */
fun Canvas.drawTextWithCenter(text: String, centerX: Float, centerY: Float, paint: Paint) {
    val textWidth = paint.measureText(text)
    val fontMetrics: Paint.FontMetrics = paint.getFontMetrics()
    val textHeight: Float = fontMetrics.bottom - fontMetrics.top
    // For example, with top -40, bottom 10 and centerY 100, the baseline is 115, so the glyph box
    // spans 75 to 125.
    val baseline: Float = (textHeight / 2 + centerY - fontMetrics.bottom)
    this.drawText(text, centerX - textWidth / 2, baseline, paint)
}
