/*
 * Implements IDevBaseInfoUseCase by forwarding each call unchanged to a DevBaseInfoRepositoryImpl
 * that it creates and initialises with the context at construction. Arguments and callbacks go
 * straight through, so results arrive however the repository delivers them.
 */
package com.tuya.smart.panel.usecase.panelmore.manager

import android.content.Context
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.api.IDevBaseInfoUseCase
import com.tuya.smart.panel.usecase.panelmore.data.DevBaseInfoRepositoryImpl
import com.syteno.stencil.bean.MenuBean

class DevBaseInfoUseCaseManager(ctx: Context) :
    IDevBaseInfoUseCase {
    lateinit var devBaseInfoRepositoryImpl: DevBaseInfoRepositoryImpl

    /**
     * Runs during construction, so the lateinit field is assigned and initialised before any
     * method can use it.
     */
    init {
        devBaseInfoRepositoryImpl =  DevBaseInfoRepositoryImpl()
        devBaseInfoRepositoryImpl.init(ctx)
    }

    override fun getDevMenuList(
        devId: String,
        isAdmin: Boolean,
        callback: ITuyaResultCallback<MutableList<MenuBean>>?
    ) {
        devBaseInfoRepositoryImpl.getDevMenuList(devId, isAdmin, callback)
    }

    override fun getGroupMenuList(
        groupId: Long,
        isAdmin: Boolean,
        callback: ITuyaResultCallback<MutableList<MenuBean>>?
    ) {
        devBaseInfoRepositoryImpl.getGroupMenuList(groupId, isAdmin, callback)
    }

    override fun isSupportShowIcon(callback: ITuyaResultCallback<Boolean>?) {
        // The interface's isSupportShowIcon maps to the repository's isShowSupportIcon.
        devBaseInfoRepositoryImpl.isShowSupportIcon(callback)
    }

}
