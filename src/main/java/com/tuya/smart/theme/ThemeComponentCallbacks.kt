/*
 * Forwards system configuration changes to the theme callbacks only when NightModeUtil reports a
 * UI-mode change and the app follows the system night mode. Low-memory events are ignored.
 */
package com.tuya.smart.theme

import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.tuya.smart.theme.util.NightModeUtil

internal class ThemeComponentCallbacks : ComponentCallbacks {
    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val uiModeChanged = NightModeUtil.onConfigurationChanged(newConfig)
        if(!uiModeChanged){
            return
        }
        if(!NightModeUtil.isAppFollowSystemMode())
            return
        TyThemeInitializer.callUiModeChanged()
    }
}
