/*
 * Maps each toast style to the drawable resource that style() shows as the toast icon.
 */
package com.tuya.smart.widget.common.toast.api

import androidx.annotation.DrawableRes

import com.tuya.smart.uicommoncomponents.R

/**
 * toast样式icon
 */
enum class TYCommonToastStyleEnum(@DrawableRes val drawabelRes: Int) {
    SUCCESS(R.drawable.ty_common_toast_icon_success),
    ERROR(R.drawable.ty_common_toast_icon_error),
    ALARM(R.drawable.ty_common_toast_icon_alarm),
}
