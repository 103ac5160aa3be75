/*
 * Supplies the me page's menu as a flat list of MenuBean rows.
 */
package com.tuya.smart.personal.data

import com.syteno.stencil.bean.MenuBean

interface IMyPageRepository {
    fun getMenuList(): ArrayList<MenuBean>
}
