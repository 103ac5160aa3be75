/*
 * Keeps four corner radii in pixels and a background color list. Whenever either one changes, it
 * rebuilds the target view's background as a GradientDrawable. Every corner overload ends in the
 * two-argument setCornerRadii, which converts the values to pixels and then redraws. Setting
 * backgroundColor replaces backgroundColors, and the backgroundColors setter triggers the redraw.
 */
package com.tuya.smart.uicommoncomponents

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View

class TYCommonRoundCornerDelegate(view: View) : AbsTYCommonRoundCorner(view) {

    /**
     * Stored in the order top-left, top-right, bottom-right, bottom-left.
     */
    private val _cornerRadiiPx = FloatArray(4)

    var backgroundColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            // A single color is wrapped as a state list so that both setters share one redraw
            // path.
            backgroundColors = ColorStateList.valueOf(value)
        }

    var backgroundColors: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
        set(value) {
            field = value
            updateBackground()
        }

    /**
     * 传入圆角数值，单位默认为dp
     *
     * @param radius 圆角数值
     */
    override fun setCornerRadius(radius: Float) {
        setCornerRadius(radius, TypedValue.COMPLEX_UNIT_DIP)
    }

    /**
     * 传入圆角数值，以及数值对应的单位
     *
     * @param radius 圆角数值
     * @param unit 圆角数值对应的单位
     */
    override fun setCornerRadius(radius: Float, unit: Int) {
        setCornerRadii(floatArrayOf(radius, radius, radius, radius), unit)
    }

    /**
     * 传入不同圆角数值，单位默认为dp.
     *
     *
     * 当数组长度大于4时，仅使用前4个值进行设置；
     * 当数组长度小于4时，未设置的值默认为0.
     *
     * @param radii 圆角数值数组，左上，右上，右下，左下
     */
    override fun setCornerRadii(radii: FloatArray) {
        setCornerRadii(radii, TypedValue.COMPLEX_UNIT_DIP)
    }

    /**
     * 传入不同圆角数值，以及数值对应的单位.
     *
     *
     * 当数组长度大于4时，仅使用前4个值进行设置；
     * 当数组长度小于4时，未设置的值默认为0.
     *
     * @param radii 圆角数值数组，左上，右上，右下，左下
     * @param unit 圆角数值对应的单位
     */
    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        // Example: radii [8] in dp at density 2 gives [16, 0, 0, 0]. Values beyond the first four
        // are ignored.
        for (i in _cornerRadiiPx.indices) {
            if (i < radii.size) {
                _cornerRadiiPx[i] = TypedValue.applyDimension(unit, radii[i], targetView.resources.displayMetrics)
            } else {
                _cornerRadiiPx[i] = 0f
            }
        }
        updateBackground()
    }

    private fun updateBackground() {
        // An existing GradientDrawable is reused, so its other settings are kept. Any other kind
        // of background is replaced by a new drawable.
        val drawable = (targetView.background as? GradientDrawable) ?: GradientDrawable()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.color = backgroundColors
        } else {
            // Before Lollipop, only the default color of the state list is applied.
            drawable.setColor(backgroundColors.defaultColor)
        }
        // GradientDrawable takes x and y radii for each corner, so index / 2 repeats each stored
        // radius twice.
        drawable.cornerRadii = FloatArray(8) { index ->
            _cornerRadiiPx[index / 2]
        }
        targetView.background = drawable
    }

}
