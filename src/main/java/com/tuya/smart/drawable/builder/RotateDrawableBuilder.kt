/*
 * Builds a RotateDrawable around the wrapped drawable from chained angle and pivot settings. Each
 * setter stores one value and returns the builder, and build() copies every stored value onto a
 * new RotateDrawable. Below Lollipop, build() returns a bare RotateDrawable with none of these
 * values applied.
 */
package com.tuya.smart.drawable.builder

import android.graphics.drawable.RotateDrawable
import android.os.Build

/**
 * <rotate
 *      android:drawable="@drawable/drawable_resource"
 *      android:fromDegrees="integer"
 *      android:toDegrees="integer"
 *      android:pivotX="string"
 *      android:pivotY="string"
 *      android:visible=["true" | "false"] />
 */
class RotateDrawableBuilder : DrawableWrapperBuilder<RotateDrawableBuilder>() {
    private var fromDegrees = 0f // 起始角度
    private var toDegrees = 360f // 终止角度
    /**
     * A pivot of 0.5 with relative mode on turns the drawable around its centre.
     */
    private var pivotX = 0.5f // 旋转的轴心X
    private var pivotY = 0.5f // 旋转的轴心Y
    /**
     * One flag serves both axes: when true, pivotX and pivotY are fractions of the bounds, and
     * when false they are pixel offsets.
     */
    private var isApplyRelative = true // 使用百分比旋转（如（50%,50%），否则直接传入绝对值

    /**
     * 设置起始角度
     */
    fun fromDegrees(degree: Float): RotateDrawableBuilder {
        fromDegrees = degree
        return this
    }

    /**
     * 设置旋转到的角度
     */
    fun toDegrees(degree: Float): RotateDrawableBuilder {
        toDegrees = degree
        return this
    }

    /**
     *  设置起始角度和旋转到的角度
     */
    fun degree(fromDegrees: Float, toDegrees: Float): RotateDrawableBuilder {
        this.fromDegrees = fromDegrees
        this.toDegrees = toDegrees
        return this
    }

    /**
     * 设置X轴的轴心点
     */
    fun pivotX(pivotX: Float): RotateDrawableBuilder {
        this.pivotX = pivotX
        return this
    }

    /**
     * 设置Y轴的轴心点
     */
    fun pivotY(pivotY: Float): RotateDrawableBuilder {
        this.pivotY = pivotY
        return this
    }

    /**
     * 设置X轴和Y轴的轴心点
     */
    fun pivot(pivotX: Float, pivotY: Float): RotateDrawableBuilder {
        this.pivotX = pivotX
        this.pivotY = pivotY
        return this
    }

    /**
     * 设置是否使用百分比旋转
     */
    fun applyRelative(isRelative: Boolean): RotateDrawableBuilder {
        isApplyRelative = isRelative
        return this
    }

    override fun build(): RotateDrawable {
        val rotateDrawable = RotateDrawable()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rotateDrawable.drawable = drawable
            rotateDrawable.fromDegrees = fromDegrees
            rotateDrawable.toDegrees = toDegrees
            rotateDrawable.isPivotXRelative = isApplyRelative
            rotateDrawable.isPivotYRelative = isApplyRelative
            rotateDrawable.pivotX = pivotX
            rotateDrawable.pivotY = pivotY
            // setLevel only reacts when the level changes, so stepping to 1 and back to 0 forces a
            // recalculation that ends at fromDegrees. The angle is fromDegrees + (toDegrees -
            // fromDegrees) * level / 10000, so level 5000 with the defaults gives 180°.
            rotateDrawable.level = 1
            rotateDrawable.level = 0
        }
        return rotateDrawable
    }
}
