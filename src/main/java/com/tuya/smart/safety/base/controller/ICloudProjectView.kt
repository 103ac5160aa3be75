/*
 * Implemented by the screen. Neither call returns anything to the caller.
 */
package com.tuya.smart.safety.base.controller

import com.syteno.stencil.bean.MenuBean

/**
 * The cloud-project list screen: its rows, and closing it when no project is left.
 */
interface ICloudProjectView {
    fun updateList(list: List<MenuBean>)

    fun finishActivityToRefresh()
}
