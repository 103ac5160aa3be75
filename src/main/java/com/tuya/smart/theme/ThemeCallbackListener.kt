/*
 * Handles a UI-mode change by first recording the new night state and then choosing a light or
 * dark theme from the app mode. beforeViewUpdated only calls the interface default.
 */
package com.tuya.smart.theme

import android.app.Activity
import com.tuya.smart.theme.api.ThemeCallback
import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.util.NightModeUtil

internal class ThemeCallbackListener : ThemeCallback {

    override fun beforeViewUpdated(activity: Activity, isNightMode: Boolean) {
        super.beforeViewUpdated(activity, isNightMode)
    }

    /**
     * setTheme takes true for light: forced dark passes false, follow-system passes the inverse of
     * isNightMode (night true gives false), and any other mode passes true.
     */
    override fun onUiModeChanged(isNightMode: Boolean) {
        NightModeUtil.updateNightMode(isNightMode)
        if (NightModeUtil.isAppNightYesMode()) {
            ThemeConfig.setTheme(false)
        } else if (NightModeUtil.isAppFollowSystemMode()) {
            ThemeConfig.setTheme( !isNightMode)
        } else {
            ThemeConfig.setTheme(true)
        }
    }
}
