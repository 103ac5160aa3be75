/*
 * Declares the theme configuration contract: loading theme and size settings from JSON strings,
 * setting pad mode, choosing the default or configured theme, exposing the dark, light and current
 * ThemeBean plus the SizeBean, and resolving fonts, dimensions and colors. Color lookups are
 * overloaded to use either the current theme or an explicit ThemeBean, and foreground colors are
 * resolved against a background color or a background theme type.
 */
package com.tuya.smart.theme.config

import com.tuya.smart.theme.config.bean.SizeBean
import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.bean.ThemeConfigBean
import com.tuya.smart.theme.config.type.ThemeType

interface IThemeConfig {

    fun getThemeConfigBean(): ThemeConfigBean

    fun getDarkThemeBean(): ThemeBean

    fun getLightThemeBean(): ThemeBean

    fun getCurrentThemeBean(): ThemeBean

    fun getSizeBean(): SizeBean


    fun setPad(isPad: Boolean)

    fun loadTheme(configJson: String?, useDefaultTheme: Boolean)

    fun loadSizeConfig(sizeConfigJson: String?)


    fun getFont(type: ThemeType): String



    fun getDimen(type: String): Float





    fun getThemeColor(type: ThemeType): Int
    fun getThemeColor(type: ThemeType, themeBean: ThemeBean):Int


    fun getThemeForegroundColor(foregroundThemeType: ThemeType, bgColor: Int): Int

    fun getThemeForegroundColor(foregroundThemeType: ThemeType, backgroundThemeType: ThemeType): Int
    fun getThemeForegroundColor(foregroundThemeType: ThemeType, backgroundThemeType: ThemeType, themeBean: ThemeBean): Int

    fun getThemeForegroundColor(foregroundThemeType: ThemeType, bgColor: Int, forceMRule: Boolean): Int

    fun setTheme(useDefaultTheme: Boolean)
}
