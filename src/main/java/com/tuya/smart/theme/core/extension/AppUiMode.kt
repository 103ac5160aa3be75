/*
 * Switches the app between dark, light and follow-system display modes by storing a mode code
 * through NightModeUtil. The enable methods store the code and then relaunch the app after a 100
 * ms delay so the new mode takes effect. disableFollowSystem only stores a fixed code that matches
 * the current system setting and returns it.
 */
package com.tuya.smart.theme.core.extension

import android.os.Build

import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.R
import com.tuya.smart.theme.util.AppUtil
import com.tuya.smart.theme.util.NightModeUtil

class AppUiMode : IAppUiMode {

    companion object {
        /**
         * These are the codes passed to NightModeUtil, and getAppUiMode returns whatever code it
         * currently holds.
         */
        const val MODE_DARK = 1
        const val MODE_LIGHT = 2
        const val MODE_FOLLOW_SYSTEM = 3
    }

    /**
     * 开启跟随系统
     */
    override fun enableFollowSystem() {
        NightModeUtil.setAppNightMode(MODE_FOLLOW_SYSTEM)
        AppUtil.relaunchAppWithDelay(true, 100L)
    }

    /**
     * 创建跟随系统的时候的接口，只创建数据，不涉及到重启动作
     * 不支持日夜模式的APP也不支持跟随系统
     */
    override fun disableFollowSystem(): Int {
        // Freezes the current system state: a system in night mode gives MODE_DARK (1), and any
        // other state gives MODE_LIGHT (2).
        val appMode =
            if (NightModeUtil.isSystemNightYesMode()) MODE_DARK else MODE_LIGHT
        NightModeUtil.setAppNightMode(appMode)
        return appMode
    }
    /**
     * 普通模式，一般指浅色模式
     */
    override fun enableNormalMode() {
        NightModeUtil.setAppNightMode(MODE_LIGHT)
        AppUtil.relaunchAppWithDelay(true, 100L)
    }
    /**
     * 暗黑模式
     */
    override fun enableDarkMode() {
        NightModeUtil.setAppNightMode(MODE_DARK)
        AppUtil.relaunchAppWithDelay(true, 100L)
    }

    override fun getAppUiMode(): Int {
        return NightModeUtil.getAppNightMode()
    }

    /**
     * 不支持日夜模式不支持跟随系统
     * > = API29 才支持动态修改系统模式
     */
    override fun isSupportFollowSystemMode(): Boolean {
        // Build.VERSION_CODES.Q is API 29, and both conditions must hold.
        return isSupportDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * 是否支持夜间模式
     */
    override fun isSupportDarkMode(): Boolean {
        if (MicroContext.getApplication().resources.getBoolean(R.bool.is_darkMode_support)) {
                return true
            }
        return false
    }

}
