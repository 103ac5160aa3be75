/*
 * One call produces the menu as list items for the given panel. otaStatus is passed in as an int
 * alongside the panel's name and position, and the result arrives on a callback that may be null.
 */
package com.tuya.smart.panel.usecase.panelmore.data

import android.content.Context
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.uispec.list.bean.IUIItemBean

/**
 * Where the settings menu of a device or group (devId holds a group's id as text) comes from.
 */
interface IPanelMoreRepository {
    fun getMenuList(
        ctx: Context,
        devId: String, panelName: String?,
        panelPosition: String?, otaStatus: Int,
        callback: ITuyaResultCallback<List<IUIItemBean>>?
    )
}
