/*
 * Declares the data for a device panel's extra menu screen: grid items for a device's panel, and
 * base menu entries fetched per device or per group.
 */
package com.tuya.smart.panel.base.model

import com.tuya.smart.panel.usecase.panelmore.bean.MenuBean
import com.tuya.smart.uispec.list.bean.IUIItemBean

interface IPanelMoreModel {

    /**
     * 获取面板宫格数据
     */
    fun getMenuList(devId: String, panelName: String, panelPosition: String): MutableList<IUIItemBean?>

    /**
     * 获取设备基础数据
     */
    fun getBaseInfo(devId: String): ArrayList<MenuBean>

    /**
     * 获取指定分组下的基础数据
     */
    fun getBaseInfo(groupId: Long): ArrayList<MenuBean>


}
