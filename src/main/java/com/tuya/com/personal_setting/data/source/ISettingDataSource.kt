/*
 * Supplies the settings menu rows; the result may be null.
 */
package com.tuya.com.personal_setting.data.source

import com.syteno.stencil.bean.MenuBean

interface ISettingDataSource {
    fun getSettingMenuList(): List<MenuBean>?
}
