package com.tuya.smart.scene.model.condition

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A kind of condition offered when a scene's condition is added: its icon, name, hint and entity
 * type, disabled when the scene can't take one more of it.
 */
data class ConditionItem(
    @DrawableRes val conditionIcon: Int,
    @StringRes val conditionName: Int,
    @StringRes val conditionHint: Int,
    val type: Int,
    val isDisable: Boolean = false,
)
