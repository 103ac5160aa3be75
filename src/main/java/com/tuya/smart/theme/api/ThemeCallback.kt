/*
 * Both methods have empty default bodies, so an implementer overrides only the event it needs and
 * ignores the other.
 */
package com.tuya.smart.theme.api

import android.app.Activity

/**
 * Told of the app's night mode: before an activity's views are built, and when the system's UI
 * mode changes while the app follows it.
 */
interface ThemeCallback {

    fun beforeViewUpdated(activity: Activity, isNightMode: Boolean) {
    }

    fun onUiModeChanged(isNightMode: Boolean) {
    }
}
