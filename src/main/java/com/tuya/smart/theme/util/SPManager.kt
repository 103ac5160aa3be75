/*
 * Reads and writes theme integers through the global PreferencesGlobalUtil store; the context
 * arguments do not choose which store is used.
 */
package com.tuya.smart.theme.util

import android.content.Context
import com.syteno.stencil.utils.PreferencesGlobalUtil
import com.syteno.stencil.utils.SecuritySharePreferencesUtil

object SPManager {

    fun putInt(context: Context, key: String, value: Int) {
        PreferencesGlobalUtil.set(key, value)
    }

    fun getInt(context: Context, key: String, defValue: Int): Int {
        val ret = PreferencesGlobalUtil.getInt(key)
        // A result of 0 is replaced by defValue, so 0 can never come back unless defValue is 0.
        // For example, getInt(ctx, key, 2) returns 2 whenever the store yields 0.
        return if (ret != 0) ret else defValue
    }

    private fun getNightModeSp(context: Context): SecuritySharePreferencesUtil {
        return SecuritySharePreferencesUtil(context, "ty_theme_night_mode")
    }

}
