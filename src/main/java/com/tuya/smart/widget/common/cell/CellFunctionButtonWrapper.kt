/*
 * Lets one slot show either a built-in image view or a caller-supplied view, whichever was set
 * last. Image setters go through ensureImageView, which removes a custom child and clears
 * customButtonView before loading; setCustomButtonView removes every child before adding its own,
 * so each switch leaves a single child.
 */
package com.tuya.smart.widget.common.cell

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.tuya.smart.widget.TYSimpleDraweeView

/**
 * Holds either an image button or a custom view, replacing one with the other when set.
 */
class CellFunctionButtonWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tySimpleDraweeView: TYSimpleDraweeView = TYSimpleDraweeView(context)
    var customButtonView: View? = null

    fun setImageURI(uri: String?) {
        ensureImageView()
        tySimpleDraweeView.setImageURI(uri)
    }

    fun setImageResource(resId: Int) {
        ensureImageView()
        tySimpleDraweeView.setActualImageResource(resId)
    }

    fun setImageDrawable(drawable: Drawable?) {
        ensureImageView()
        tySimpleDraweeView.setImageDrawable(drawable)
    }

    /**
     * Returns null while a custom view is recorded, because the image view is then not shown.
     */
    fun getImageDrawable(): Drawable? {
        if (customButtonView != null) {
            return null
        }
        return tySimpleDraweeView.drawable
    }

    fun setCustomButtonView(buttonView: View?, layoutParams: LayoutParams?) {
        if (childCount > 0) {
            removeAllViews()
        }
        customButtonView = buttonView
        // Without caller params, the custom view fills the wrapper.
        val params = layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        buttonView?.let { addView(it, params) }
    }

    private fun ensureImageView() {
        // Drop a custom view so the image view is the only child.
        if (childCount > 0 && getChildAt(0) != tySimpleDraweeView) {
            removeAllViews()
            customButtonView = null
        }
        // Adds the image view only when the wrapper is empty, so repeated image calls never add it
        // twice.
        if (childCount == 0) {
            addView(tySimpleDraweeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }
}
