package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity

/**
 * 创建ScaleBuilder <br>
 * <scale
 *  android:drawable="@drawable/drawable_resource"
 *  android:scaleGravity=["top" | "bottom" | "left" | "right" | "center_vertical" |
 *                     "fill_vertical" | "center_horizontal" | "fill_horizontal" |
 *                     "center" | "fill" | "clip_vertical" | "clip_horizontal"]
 *  android:scaleHeight="percentage"
 *  android:scaleWidth="percentage"
 *  android:level="integer" />
 */
class ScaleDrawableBuilder : DrawableWrapperBuilder<ScaleDrawableBuilder>() {
    /**
     * With the default 0f the child is not shrunk at any level. A value of 0.5f at level 0 draws
     * it at half size along that axis.
     */
    private var scaleHeight = 0f
    private var scaleWidth = 0f
    /**
     * 10000 is the top of the Drawable level range. At that level the child is drawn at its full
     * size whatever scaleWidth and scaleHeight say.
     */
    private var level = 10000 // the ScaleDrawable to its actual size by setting the level to 10000.
    private var scaleGravity = Gravity.CENTER

    fun level(level: Int): ScaleDrawableBuilder {
        this.level = level
        return this
    }

    /**
     * Defines the Drawable's gravity after it is scaled
     *
     * @param gravity Value is [Gravity.TOP], [Gravity.BOTTOM], [Gravity.LEFT], [Gravity.RIGHT],
     * [Gravity.CENTER_VERTICAL] or [Gravity.CENTER_HORIZONTAL]
     */
    fun scaleGravity(gravity: Int): ScaleDrawableBuilder {
        scaleGravity = gravity
        return this
    }

    /** Sets the horizontal scaling factor.
     *
     * @param scale Value is 0f to 1f
     */
    fun scaleWidth(scale: Float): ScaleDrawableBuilder {
        this.scaleWidth = scale
        return this
    }

    /** Sets the vertical scaling factor.
     *
     * @param scale Value is 0f to 1f
     */
    fun scaleHeight(scale: Float): ScaleDrawableBuilder {
        this.scaleHeight = scale
        return this
    }


    /**
     * The level has to be set after construction, because a new ScaleDrawable starts at level 0
     * and would draw at the size given by the scale factors.
     */
    override fun build(): Drawable = ScaleDrawable(drawable, scaleGravity, scaleWidth, scaleHeight)
        .apply { this.level = this@ScaleDrawableBuilder.level }
}
