/*
 * Describes an action entry by drawable and string resource ids, a type string and a manual flag.
 */
package com.tuya.smart.scene.business.extensions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * isManual defaults to false, so callers may omit it; equality compares all four fields.
 */
data class ActionItem(@DrawableRes val actionIcon: Int,
                      @StringRes val actionName: Int,
                      val actionType: String,
                      val isManual: Boolean = false)
