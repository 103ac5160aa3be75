/*
 * Callback through which the dark mode presenter hands the screen its rebuilt row list.
 */
package com.tuya.com.personal_setting.model

import com.syteno.stencil.bean.MenuBean

interface IDarkColorModeView {
    fun upDateView(list: MutableList<MenuBean>)
}
