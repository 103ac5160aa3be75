/*
 * The settings page's operations. Logout and refreshing the user info report through callbacks.
 * Clearing the cache returns nothing, and the cache size comes back as a String rather than a
 * number.
 */
package com.tuya.smart.personalsdk.usecase

import com.syteno.stencil.bean.MenuBean
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.sdk.api.IResultCallback

/**
 * The setting page's use cases: logout, user info, its menu and the cache.
 */
interface ITuyaSettingUseCase {
    fun exitLogin(listener: ILogoutCallback?)

    fun updateUserInfo(callback: IResultCallback?)

    /**
     * Both the list and its items are nullable.
     */
    fun getSettingMenuLit(): ArrayList<MenuBean?>?

    fun clearCache()

    fun getCacheSize(): String

    fun executeMenuBean(menu: MenuBean?)
}
