/*
 * Base class for round-corner helpers bound to a target view. It reads the corner attributes
 * declared in XML and passes them to setCornerRadii already in pixels.
 */
package com.tuya.smart.uicommoncomponents

import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.tuya.smart.uicommoncomponents.api.ITYCommonRoundCorner

abstract class AbsTYCommonRoundCorner(val targetView: View) : ITYCommonRoundCorner {

    /**
     * 用于统一xml中设置圆角自定义属性的解析，子类可调用此方法进行自定义属性解析
     *
     * @param attrs xml属性集合
     */
    fun parseAttrs(attrs: AttributeSet, defaultRadius: Float = 0f) {
        val typedArray = targetView.context.obtainStyledAttributes(attrs, R.styleable.TYCommonComponents)
        // Fallbacks work in two levels: the general radius falls back to defaultRadius, and each
        // corner falls back to the general radius. getDimension returns pixels, which is why
        // COMPLEX_UNIT_PX is passed.
        val radius = typedArray.getDimension(R.styleable.TYCommonComponents_ty_common_radius, defaultRadius)
        setCornerRadii(floatArrayOf(
            typedArray.getDimension(R.styleable.TYCommonComponents_ty_common_top_left_radius, radius),
            typedArray.getDimension(R.styleable.TYCommonComponents_ty_common_top_right_radius, radius),
            typedArray.getDimension(R.styleable.TYCommonComponents_ty_common_bottom_right_radius, radius),
            typedArray.getDimension(R.styleable.TYCommonComponents_ty_common_bottom_left_radius, radius)
        ), TypedValue.COMPLEX_UNIT_PX)
        // The typed array is recycled only after all values have been read.
        typedArray.recycle()
    }
}
