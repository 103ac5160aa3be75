/*
 * The me page's operations. Unlike the account use case, executeMenuBean here takes a non-null
 * MenuBean.
 */
package com.tuya.smart.personalsdk.usecase

import com.syteno.stencil.bean.MenuBean

/**
 * The "me" page's use cases: its menu and what a menu entry does.
 */
interface ITuyaMyPageUseCase {
    fun executeMenuBean(menu: MenuBean)

    fun getMenuList(): ArrayList<MenuBean>
}
