/*
 * Single-method hook that the theme service keeps per activity class name.
 */
package com.tuya.smart.theme.api

import android.app.Activity

/**
 * One activity class's hook before its views are built in the current night mode.
 */
interface ActivityThemeCallback {

    fun beforeViewUpdated(activity: Activity, isNightMode: Boolean)
}
