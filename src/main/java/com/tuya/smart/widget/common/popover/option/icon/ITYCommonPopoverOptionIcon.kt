/*
 * Supplies the drawable that a popover option shows as its icon.
 */
package com.tuya.smart.widget.common.popover.option.icon

import android.graphics.drawable.Drawable

interface ITYCommonPopoverOptionIcon {
    val drawable: Drawable?
}
