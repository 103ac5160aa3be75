/*
 * Process-wide switch: setEnable flips one flag that every log call reads, so messages logged
 * before enabling are dropped, not buffered.
 */
package com.tuya.smart.theme.dynamic.resource.util

import android.util.Log

/**
 * Debug log of the dynamic theme resources; off until enabled.
 */
object Logger {
    private const val TAG = "ThemeDynamicResource"
    private var enable = false

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    fun log(message: String) {
        if (enable) Log.d(TAG, message)
    }
}
