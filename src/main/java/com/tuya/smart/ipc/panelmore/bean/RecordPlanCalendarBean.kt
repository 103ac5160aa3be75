/*
 * Holds one cell of a seven-column record plan calendar grid: its column, row, drawn rect, label
 * and a mutable mode char.
 */
package com.tuya.smart.ipc.panelmore.bean

import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

data class RecordPlanCalendarBean(
    val x: Int,
    val y: Int,
    val rect: RectF,
    val text: String,
    var mode: Char
) {

    companion object {
        const val RECORD_MODE_NONE = '0'
        const val RECORD_MODE_CONT = '1'
        const val RECORD_MODE_EVENT = '2'
    }

    /**
     * Row-major position, e.g. x=3, y=2 gives 2*7+3 = 17.
     */
    fun index() = y * 7 + x

    /**
     * True when this cell lies in the rectangle spanned by two corner cells given in either order,
     * e.g. corners (5,1) and (2,3) cover x 2..5 and y 1..3, so (3,2) is inside; a null corner
     * gives false.
     */
    fun inside(item1: RecordPlanCalendarBean?, item2: RecordPlanCalendarBean?): Boolean {
        item1 ?: return false
        item2 ?: return false
        val left = min(item1.x, item2.x)
        val right = max(item1.x, item2.x)
        val inX = left <= x && right >= x
        val top = min(item1.y, item2.y)
        val bottom = max(item1.y, item2.y)
        val inY = top <= y && bottom >= y
        return inX && inY
    }
}
