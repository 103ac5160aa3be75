/*
 * Small Kotlin extensions: Application access from a fragment, seconds formatted as a mm:ss
 * string, and a check for the EZ and AP pairing modes.
 */
package com.tuya.smart.activator.ui.kit.utils

import android.app.Application

import androidx.fragment.app.Fragment

import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum

/**
 * The !! throws when the fragment has no context, for example before it is attached.
 */
val Fragment.application: Application
    get() = context!!.applicationContext as Application

/**
 * Each part below 10 gets a leading zero, so 125 gives 02:05. Minutes above 99 simply widen, so
 * 6000 gives 100:00.
 */
fun Long.formatToMinute(): String {
    val minute = this / 60
    val second = this % 60
    var result = ""
    if (minute <= 9) {
        result = if (second <= 9) {
            String.format("0%s:0%s", minute, second)
        } else {
            String.format("0%s:%s", minute, second)
        }
    } else {
        result = if (second <= 9) {
            String.format("%s:0%s", minute, second)
        } else {
            String.format("%s:%s", minute, second)
        }
    }
    return result
}

fun Int.isWifiMode() = (this == ConfigModeEnum.EZ.type || this == ConfigModeEnum.AP.type)
