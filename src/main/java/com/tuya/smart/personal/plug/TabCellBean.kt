/*
 * Tab cell list item with a new flag, an optional icon font key or resource id, and a cell
 * position.
 */
package com.tuya.smart.personal.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

class TabCellBean : TextBean() {
    var hasNew: Boolean = false
    var iconFontKey: String? = null
    var iconResId: Int? = null

    /**
     * position of the cell
     */
    var value: TabCellPosition = TabCellPosition.CENTER
}
