/*
 * Every query is asynchronous and answers through an ITuyaResultCallback, which may be null. A
 * device is addressed by a string id and a group by a long id, and both menu calls take whether
 * the user is an admin.
 */
package com.tuya.smart.panel.usecase.panelmore.api

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.syteno.stencil.bean.MenuBean

/**
 * The device-info rows of the panel's settings: a device's or group's menu and whether icons show.
 */
interface IDevBaseInfoUseCase {

    fun getDevMenuList(devId: String, isAdmin: Boolean, callback: ITuyaResultCallback<MutableList<MenuBean>>?)

    fun getGroupMenuList(groupId: Long, isAdmin: Boolean, callback: ITuyaResultCallback<MutableList<MenuBean>>?)

    fun isSupportShowIcon(callback: ITuyaResultCallback<Boolean>?)
}
