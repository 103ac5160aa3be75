/*
 * Shared UI log prefix and a string-resource lookup bound to the SDK application context.
 */
package com.tuya.smart.activator.ui.kit.utils

import com.tuya.smart.activator.ui.kit.extension.res2String
import com.tuya.smart.sdk.TuyaSdk

const val UI_TAG = "ui_"

fun getString(resId: Int) = res2String(resId, TuyaSdk.getApplication())
