/*
 * Gives every row of a RecyclerView the same pixel space on its left, right and bottom, and gives
 * the row at adapter position 0 the same space on top as well.
 */
package com.tuya.smart.activator.result.success.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The same space (px) around each row of the result list, doubled nowhere: only the first row has
 * space above.
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space
        outRect.right = space
        outRect.bottom = space
        // Each row's bottom space already separates it from the next row, so only position 0 needs
        // top space. A view whose adapter position is NO_POSITION (-1) gets no top space.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space
        }
    }
}
