/*
 * Draws thin separator lines between the rows of a RecyclerView, inset on both sides by a themed
 * margin. getItemOffsets reserves dividerHeight pixels below each row except the last. onDraw then
 * paints the coloured drawable into that gap at each visible child's bottom edge. Both methods
 * compare against adapter.itemCount - 1, so the reserved space and the painted line agree.
 */
package com.tuya.smart.widget.common.action_sheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.TYThemeUtil
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.type.DimenType
import com.tuya.smart.uicommoncomponents.R

internal class OptionDivider(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * One drawable is reused for every divider; onDraw only changes its bounds for each child.
     */
    private val drawable = ColorDrawable(
        ContextCompat.getColor(
            context,
            R.color.ty_theme_color_b4_n7
        )
    )

    private val dividerHeight = TYThemeUtil.dp2px(context, 0.5f)
    /**
     * The theme's P4 dimension is read as dp and converted to pixels, like the half-dp height
     * above.
     */
    private val dividerMargin = TYThemeUtil.dp2px(context, TyTheme.getDimen(DimenType.P4))

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter ?: return
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as rows being removed, get no offset.
        if (position == RecyclerView.NO_POSITION) return

        // With 3 items, positions 0 and 1 get dividerHeight of bottom space and position 2 gets 0.
        outRect.bottom = if (position == adapter.itemCount - 1) 0 else dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return

        for (child in parent.children) {
            val position = parent.getChildAdapterPosition(child)
            // Once a child has no position or is the last item, no dividers are drawn for the
            // children after it.
            if (position == RecyclerView.NO_POSITION) return
            if (position == adapter.itemCount - 1) return

            // The top sits at child.bottom, so the line fills the gap that getItemOffsets
            // reserved.
            val dividerLeft = parent.paddingStart + dividerMargin
            val dividerTop = child.bottom
            val dividerRight = child.width - parent.paddingEnd - dividerMargin
            val dividerBottom = dividerTop + dividerHeight

            drawable.bounds = Rect(dividerLeft, dividerTop, dividerRight, dividerBottom)
            drawable.draw(c)
        }
    }

}
