/*
 * Contract for the app's night mode: three switches, one that turns following the system off, a
 * reader of the current mode as an Int, and two capability queries.
 */
package com.tuya.smart.theme.core.extension

/**
 * The app's night mode (AppUiMode.MODE_DARK, MODE_LIGHT, MODE_FOLLOW_SYSTEM) and switching it.
 */
interface IAppUiMode {
    fun enableFollowSystem()
    fun disableFollowSystem(): Int
    fun enableNormalMode()
    fun enableDarkMode()
    fun getAppUiMode(): Int
    fun isSupportFollowSystemMode(): Boolean
    fun isSupportDarkMode(): Boolean
}
