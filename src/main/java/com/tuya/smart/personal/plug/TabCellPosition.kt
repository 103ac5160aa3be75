/*
 * Assigns each tab cell an integer code for its place in a group.
 */
package com.tuya.smart.personal.plug

enum class TabCellPosition(val value: Int) {
    TOP(1001),
    BOTTOM(1002),
    CENTER(1003),
    TOP_AND_BOTTOM(1004)
}
