/*
 * Draws a thin coloured line under each option row of a RecyclerView list except the last. Each
 * line starts at the option text's left edge and runs to the list's right padding. The colour and
 * height come from theme resources read once at construction, and onDraw recomputes the positions
 * on every draw from the children currently attached.
 */
package com.tuya.smart.widget.common.popover

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.uicommoncomponents.R

/**
 * 分割线
 */
class OptionDivider(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * One drawable is reused for every row by resetting its bounds before each draw.
     */
    private val drawable: ColorDrawable =
        ColorDrawable(ContextCompat.getColor(context, R.color.ty_theme_color_b2_n7))
    private val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.ty_common_line_dip)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        // A value of -1 means not yet measured. It is taken from the first drawn row's tv_option
        // and reused for every later row in the same pass.
        var dividerLeft = -1 //默认分割线的位置就是文本的开始位置，不能写死
        val iterator = parent.children.iterator()
        while (iterator.hasNext()) {
            val view = iterator.next()
            val position = parent.getChildAdapterPosition(view)
            // The loop stops at the final adapter item, so no line trails the list, and a child
            // without an adapter position also ends the loop. For example, with 4 items, lines are
            // drawn under positions 0, 1 and 2.
            if (position == RecyclerView.NO_POSITION || position == adapter.itemCount - 1)
                break
            if (dividerLeft == -1) {
                dividerLeft = view.findViewById<View>(R.id.tv_option).left
            }
            val left = dividerLeft
            val top = view.bottom
            // Example: tv_option left 48, list width 400, paddingEnd 16, row bottom 120 and
            // dividerHeight 1 give Rect(48, 120, 384, 121).
            val right = parent.width - parent.paddingEnd
            val bottom = top + dividerHeight
            drawable.bounds = Rect(left, top, right, bottom)
            drawable.draw(c)
        }
    }
}
