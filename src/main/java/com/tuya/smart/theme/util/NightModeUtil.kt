/*
 * Stores the app's chosen light, dark or follow-system mode in preferences and applies it to
 * ThemeConfig, to AppCompat's default night mode and to the application Resources configuration.
 * globalConfig keeps its own copy of the system uiMode. It is needed because in light or dark mode
 * the application configuration's night bits are overwritten with the app's choice and no longer
 * show the system setting. For that reason initialGlobalConf should run before any such overwrite,
 * so the copy starts from the real system value. onConfigurationChanged keeps the copy current and
 * pushes the app's choice back onto incoming configurations.
 */
package com.tuya.smart.theme.util

import android.content.res.Configuration
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatDelegate
import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.core.extension.AppUiMode

/**
 * App night mode values stored in preferences: 1 = night, 2 = day, 3 = follow system.
 */
object NightModeUtil {
    private const val SP_KEY_TY_THEME_CURRENT_MODE = "ty_theme_current_mode"
    /**
     * Stays null until initialGlobalConf or onConfigurationChanged creates it; only its uiMode is
     * ever used.
     */
    private var globalConfig: Configuration? = null
    fun initialGlobalConf() {
        if (globalConfig == null) {
            globalConfig = Configuration()
        }
        globalConfig?.uiMode = MicroContext.getApplication().resources.configuration.uiMode
    }

    fun getAppNightMode(): Int {
        // SPManager.getInt replaces a stored 0 with the default, so a mode that was never set
        // reads as MODE_LIGHT.
        return SPManager.getInt(
            MicroContext.getApplication(),
            SP_KEY_TY_THEME_CURRENT_MODE,
            AppUiMode.MODE_LIGHT
        )
    }

    fun setAppNightMode(mode: Int) {
        // setTheme receives true for light and false for dark. Any value that is not dark or
        // follow-system is treated as light, yet the raw value is still persisted below.
        val systemNightMode = when (mode) {
            AppUiMode.MODE_DARK -> {
                ThemeConfig.setTheme(false)
                AppCompatDelegate.MODE_NIGHT_YES
            }
            AppUiMode.MODE_FOLLOW_SYSTEM -> {
                ThemeConfig.setTheme(!isSystemNightYesMode())
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
            else -> {
                ThemeConfig.setTheme(true)
                AppCompatDelegate.MODE_NIGHT_NO
            }
        }
        AppCompatDelegate.setDefaultNightMode(systemNightMode)
        // For follow-system, the AppCompat constant does not say day or night, so the resources
        // are updated from the system flag instead.
        if (systemNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            updateNightMode(isSystemNightYesMode())
        } else {
            updateNightMode(AppCompatDelegate.MODE_NIGHT_YES == systemNightMode)
        }
        SPManager.putInt(
            MicroContext.getApplication(),
            SP_KEY_TY_THEME_CURRENT_MODE,
            mode
        )
    }

    fun isAppFollowSystemMode(): Boolean {
        return getAppNightMode() == AppUiMode.MODE_FOLLOW_SYSTEM
    }

    fun isAppNightYesMode(): Boolean {
        return getAppNightMode() == AppUiMode.MODE_DARK
    }

    fun isAppNightNoMode(): Boolean {
        return getAppNightMode() == AppUiMode.MODE_LIGHT
    }

    fun isSystemNightYesMode():Boolean{
        return if (globalConfig != null) {
            // Only the night bits count, and type bits are masked off: uiMode 0x21 (normal type
            // 0x01 with night yes 0x20) masked by 0x30 gives 0x20, which returns true.
            val currentNightMode = globalConfig!!.uiMode and Configuration.UI_MODE_NIGHT_MASK
            currentNightMode == Configuration.UI_MODE_NIGHT_YES
        } else MicroContext.getApplication().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    fun onConfigurationChanged(newConfig: Configuration): Boolean {
        if (isAppFollowSystemMode()) {
            // In follow mode the whole uiMode is compared, so a change in the type bits alone also
            // returns true and refreshes the copy.
            val ret = (newConfig.uiMode != if (globalConfig != null) globalConfig!!.uiMode else
                MicroContext.getApplication().resources.configuration.uiMode)
            if (ret) {
                if (globalConfig == null) {
                    globalConfig = Configuration();
                }
                globalConfig?.uiMode = newConfig.uiMode
            }
            return ret
        } else {
            // In light or dark mode, the app's own choice overrides whatever the system sent.
            val nowMode =
                (if (isAppNightYesMode()) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO);
            val currentMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK;
            if (currentMode == nowMode) {
                return false;
            }
            // The system's raw value is saved before the overwrite. For example, with the app in
            // dark mode, an incoming 0x11 is rewritten to 0x21 while the copy keeps 0x11.
            val systemUiMode = newConfig.uiMode
            newConfig.uiMode = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or (
                    if (isAppNightYesMode()) Configuration.UI_MODE_NIGHT_YES else
                        Configuration.UI_MODE_NIGHT_NO)

            // newConfig is changed in place, so the caller also sees the forced night bits. This
            // branch always returns false.
            MicroContext.getApplication().resources
                .updateConfiguration(newConfig, null)
            if (globalConfig == null) {
                globalConfig = Configuration();
            }
            globalConfig?.uiMode = systemUiMode
            return false;
        }
    }

    fun updateNightMode(on: Boolean) {
        val displayMetrics: DisplayMetrics =
            MicroContext.getApplication().resources.displayMetrics
        val config = MicroContext.getApplication().resources.configuration
        // The old night bits are cleared before the new ones are set; otherwise OR-ing could leave
        // both the YES and NO bits on.
        config.uiMode =
            config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
        config.uiMode =
            config.uiMode or if (on) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        MicroContext.getApplication().resources
            .updateConfiguration(config, displayMetrics)
    }
}
