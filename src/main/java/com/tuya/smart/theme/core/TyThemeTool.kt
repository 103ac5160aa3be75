/*
 * Builds the theme config's absolute path in app-private storage, e.g.
 * <filesDir>/tyTheme/ui_theme_config.json, without creating either.
 */
package com.tuya.smart.theme.core

import android.content.Context
import java.io.File

/**
 * Where the app keeps its copy of the theme config.
 */
object TyThemeTool {

    fun getThemeConfigPath(context: Context): String {
        return File(File(context.filesDir, "tyTheme"), "ui_theme_config.json").absolutePath
    }
}
