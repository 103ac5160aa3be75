/*
 * The source holds state: call setBaseData first, because getMenuList takes no ids and builds the
 * menu from what setBaseData stored.
 */
package com.tuya.smart.panel.usecase.panelmore.data.source

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.uispec.list.bean.IUIItemBean

/**
 * Builds a settings menu for the device or group set by setBaseData and hands each version of it
 * (rows found later are added and the menu is sent again) to the callback.
 */
interface IPanelMoreSource {
    fun setBaseData(devId: String, panelName: String?, panelPosition: String?, otaStatus: Int)

    fun getMenuList(callback: ITuyaResultCallback<List<IUIItemBean>>?)
}
