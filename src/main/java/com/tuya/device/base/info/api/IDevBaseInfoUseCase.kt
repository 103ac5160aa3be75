/*
 * Declares callback-based lookups of menu rows for a device, by string id, or a group, by numeric
 * id, each given an admin flag, plus an icon-display support query.
 */
package com.tuya.device.base.info.api

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.syteno.stencil.bean.MenuBean

interface IDevBaseInfoUseCase {

    fun getDevMenuList(
        devId: String,
        isAdmin: Boolean,
        callback: ITuyaResultCallback<List<MenuBean>>?)

    fun getGroupMenuList(
        groupId: Long,
        isAdmin: Boolean,
        callback: ITuyaResultCallback<List<MenuBean>>?)

    fun isSupportShowIcon(callback: ITuyaResultCallback<Boolean>?)
}
