/*
 * Holds one popover option made of an optional icon and an optional name.
 */
package com.tuya.smart.widget.common.popover.option

import com.tuya.smart.widget.common.popover.option.icon.ITYCommonPopoverOptionIcon

data class TYCommonPopoverOption(
    var icon: ITYCommonPopoverOptionIcon?,
    var name: String?
)
