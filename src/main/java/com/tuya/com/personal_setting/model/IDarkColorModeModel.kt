/*
 * Contract for switching the app's UI mode between following the system, light and dark, and for
 * reporting the current mode and dark support.
 */
package com.tuya.com.personal_setting.model

interface IDarkColorModeModel {
    fun enableFollowSystem()

    fun disableFollowSystem(): Int

    fun enableNormalMode()

    fun enableDarkMode()

    fun getAppUiMode(): Int

    fun isSupportDarkMode(): Boolean

    fun onDestroy()
}
