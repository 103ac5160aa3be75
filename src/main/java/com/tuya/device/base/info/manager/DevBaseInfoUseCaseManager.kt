/*
 * Implements the menu-row and icon-support lookups by passing every call, with its arguments and
 * callback unchanged, to one repository created with the given context at construction.
 */
package com.tuya.device.base.info.manager

import android.content.Context
import com.tuya.device.base.info.api.IDevBaseInfoUseCase
import com.tuya.device.base.info.data.source.DevBaseInfoRepositoryImpl
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.syteno.stencil.bean.MenuBean

class DevBaseInfoUseCaseManager(ctx: Context) : IDevBaseInfoUseCase {

    lateinit var devBaseInfoRepositoryImpl: DevBaseInfoRepositoryImpl

    /**
     * The repository is created and its init is given the context before any delegate method can
     * run, so the lateinit field is always set once the constructor returns.
     */
    init {
        devBaseInfoRepositoryImpl= DevBaseInfoRepositoryImpl()
        devBaseInfoRepositoryImpl.init(ctx)
    }


    override fun getDevMenuList(
        devId: String,
        isAdmin: Boolean,
        callback: ITuyaResultCallback<List<MenuBean>>?
    ) {
        devBaseInfoRepositoryImpl.getDevMenuList(devId,isAdmin,callback)
    }

    override fun getGroupMenuList(
        groupId: Long,
        isAdmin: Boolean,
        callback: ITuyaResultCallback<List<MenuBean>>?
    ) {
        devBaseInfoRepositoryImpl.getGroupMenuList(groupId,isAdmin,callback)
    }

    override fun isSupportShowIcon(callback: ITuyaResultCallback<Boolean>?) {
        devBaseInfoRepositoryImpl.isShowSupportIcon(callback)
    }
}
