/*
 * Exposes the settings menu rows as a read-only list that may be null.
 */
package com.tuya.com.personal_setting.data

import com.syteno.stencil.bean.MenuBean

interface ISettingRepository {
    val settingMenuList: List<MenuBean>?
}
