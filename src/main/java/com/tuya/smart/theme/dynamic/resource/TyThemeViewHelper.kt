/*
 * Reads color, color state list, drawable and dimension attributes from a TypedArray, taking one
 * of two paths chosen by TyTheme.isDebug(). In debug mode each method pulls the raw TypedValue
 * with getValue and resolves it itself through OptToolBox or the resources of
 * MicroContext.getApplication(). Outside debug mode, or when getValue reports no value, each
 * method defers to the matching TypedArray getter. In debug mode the dimension methods also defer
 * for value types they do not handle, while the color and drawable methods return the OptToolBox
 * result as it is, null included.
 */
package com.tuya.smart.theme.dynamic.resource

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue

import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox

/**
 * Reads styled attribute values, resolving them through [OptToolBox] in debug mode.
 */
object TyThemeViewHelper {
    @JvmStatic
    fun getColor(
        typedArray: TypedArray,
        index: Int,
        defValue: Int
    ): Int {
        // Starting at defValue means a TYPE_NULL value in debug mode returns defValue. An
        // attribute that resolves to nothing, or to a color whose value is 0, gives 0 instead.
        var color = defValue
        if (TyTheme.isDebug()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                if (value.type != TypedValue.TYPE_NULL) {
                    val colorStateList: ColorStateList? =
                        OptToolBox.optColor(MicroContext.getApplication(), value)
                    color = colorStateList?.defaultColor ?: 0
                }
                return color
            }
        }
        return typedArray.getColor(index, color)
    }



    @JvmStatic
    fun getColorStateList(
        typedArray: TypedArray,
        index: Int
    ): ColorStateList? {
        if (TyTheme.isDebug()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                // A null from OptToolBox is returned as it is, without trying
                // typedArray.getColorStateList.
                return OptToolBox.optColor(MicroContext.getApplication(), value)
            }
        }
        return typedArray.getColorStateList(index)
    }

    @JvmStatic
    fun getDrawable(
        typedArray: TypedArray,
        index: Int
    ): Drawable? {
        if (TyTheme.isDebug()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                // The theme argument is null, so any XML drawable is assembled by
                // DrawableAssembler without a theme.
                return OptToolBox.optDrawable(MicroContext.getApplication(), value, null)
            }
        }
        return typedArray.getDrawable(index)
    }


    @JvmStatic
    fun getDimension(
        typedArray: TypedArray,
        index: Int,
        defValue: Float
    ): Float {
        if (TyTheme.isDebug()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                // TYPE_NULL gives defValue and TYPE_DIMENSION is converted here. Any other type
                // falls through to typedArray.getDimension below.
                if (value.type == TypedValue.TYPE_NULL) {
                    return defValue
                } else if (value.type == TypedValue.TYPE_DIMENSION) {
                    // A resourceId of 0 means the dimension is inline, so its packed data is
                    // converted with the application's display metrics; otherwise the dimension is
                    // read again from resources by its id.
                    return if (value.resourceId == 0) {
                        val data: Int = value.data
                        TypedValue.complexToDimension(
                            data,
                            MicroContext.getApplication().resources.displayMetrics
                        )
                    } else {
                        MicroContext.getApplication().resources.getDimension(value.resourceId)
                    }
                }
            }
        }
        return typedArray.getDimension(index, defValue)
    }

    @JvmStatic
    fun getDimensionPixelOffset(
        typedArray: TypedArray,
        index: Int,
        defValue: Int
    ): Int {
        if (TyTheme.isDebug()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                if (value.type == TypedValue.TYPE_NULL) {
                    return defValue
                } else if (value.type == TypedValue.TYPE_DIMENSION) {
                    // The branching is the same as in getDimension. complexToDimensionPixelOffset
                    // truncates the pixel value.
                    return if (value.resourceId == 0) {
                        val data: Int = value.data
                        TypedValue.complexToDimensionPixelOffset(
                            data,
                            MicroContext.getApplication().resources.displayMetrics
                        )
                    } else {
                        MicroContext.getApplication().resources.getDimensionPixelOffset(value.resourceId)
                    }
                }
            }
        }
        return typedArray.getDimensionPixelOffset(index, defValue)
    }

    @JvmStatic
    fun getDimensionPixelSize(
        typedArray: TypedArray,
        index: Int,
        defValue: Int
    ): Int {
        if (TyTheme.isDebug()) {
            val value = TypedValue()
            if (typedArray.getValue(index, value)) {
                if (value.type == TypedValue.TYPE_NULL) {
                    return defValue
                } else if (value.type == TypedValue.TYPE_DIMENSION) {
                    // complexToDimensionPixelSize rounds the pixel value and keeps any non-zero
                    // value at least one pixel in size, unlike the offset variant above.
                    return if (value.resourceId == 0) {
                        val data: Int = value.data
                        TypedValue.complexToDimensionPixelSize(
                            data,
                            MicroContext.getApplication().resources.displayMetrics
                        )
                    } else {
                        MicroContext.getApplication().resources.getDimensionPixelSize(value.resourceId)
                    }
                }
            }
        }
        return typedArray.getDimensionPixelSize(index, defValue)
    }
}
