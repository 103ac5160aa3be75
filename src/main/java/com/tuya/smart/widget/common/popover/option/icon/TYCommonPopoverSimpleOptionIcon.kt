/*
 * Wraps a drawable, tinted or untinted, as a popover option icon. The resource-id constructors
 * load the drawable through ContextCompat and then delegate to the drawable constructors.
 */
package com.tuya.smart.widget.common.popover.option.icon

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.tuya.smart.uispecs.component.util.DrawableUtils

/*
 * 简单的选项图标,支持变色
 */
open class TYCommonPopoverSimpleOptionIcon : ITYCommonPopoverOptionIcon {

    constructor(context: Context, drawableResId: Int) : this(ContextCompat.getDrawable(context, drawableResId))

    constructor(context: Context, drawableResId: Int, @ColorInt tintColor: Int) : this(
        ContextCompat.getDrawable(context, drawableResId),
        tintColor
    )

    constructor(drawable: Drawable?) {
        this.drawable = drawable
    }

    /**
     * When the drawable is null, tinting is skipped and null is stored. Otherwise the result of
     * DrawableUtils.tintDrawable is stored.
     */
    constructor(drawable: Drawable?, @ColorInt tintColor: Int) : this(
        drawable?.let { DrawableUtils.tintDrawable(it, tintColor) }
    )

    /**
     * Assigned only in the single-drawable constructor, which every other constructor reaches.
     * Being final stops subclasses from overriding it.
     */
    final override val drawable: Drawable?

}
