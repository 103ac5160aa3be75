/*
 * Selects whether a toolbar action is an icon or a text label.
 */
package com.tuya.smart.widget.common.toolbar.bean

enum class ToolbarActionType {
    Icon, Text
}
