/*
 * Declares the service contract for reading and observing a menu's visibility by name, and for
 * getting a HomePageMenuApi bound to a given fragment.
 */
package com.tuya.smart.homepage.menu.api

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

interface IHomePageMenuService {

    /**
     * 获取菜单显隐状态
     */
    fun getMenuVisibility(name: String) : Boolean

    /**
     * 注册监听
     */
    fun observerOn(name: String, lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>)

    /**
     * 移除监听
     */
    fun removeObserver(name: String, observer: Observer<Boolean>)

    fun obtain(fragment: Fragment) : HomePageMenuApi
}
