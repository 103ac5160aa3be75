/*
 * Serves the home-page menu to other modules. obtain builds a HomePageMenuPlugin for a fragment,
 * records that fragment as the current owner, and registers a login callback and a lifecycle
 * observer. The navigation and check calls forward to the latest plugin and are no-ops before any
 * obtain or after its owner is destroyed. Visibility queries and observers go straight to the
 * LiveData entries in HomeMenuManager.data, keyed by name. A logout clears the current menu
 * through the plugin.
 */
package com.tuya.smart.homepage.menu

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService
import com.tuya.smart.homepage.menu.api.AbsHomeMenuLogic
import com.tuya.smart.homepage.menu.api.AbsHomePageMenuService
import com.tuya.smart.homepage.menu.api.HomePageMenuApi
import com.tuya.smart.homepage.simple.SimpleLifecycleWrapper

class HomePageMenuService : AbsHomePageMenuService() {
    /**
     * Each obtain call replaces this value, so only the plugin of the most recently obtained
     * fragment receives forwarded calls.
     */
    internal var homePageMenuApi: HomePageMenuApi? = null

    private var currentOwner: LifecycleOwner? = null

    /**
     * A single lazy instance is shared by every fragment passed to obtain. Destroying the most
     * recent of them clears homePageMenuApi and the login callback.
     */
    private val lifecycleListener: SimpleLifecycleWrapper by lazy {
        object : SimpleLifecycleWrapper() {
            override fun onDestroy(owner: LifecycleOwner) {
                // The identity check means that destroying an older fragment after a newer obtain
                // leaves the newer plugin and the login callback in place.
                if (owner !== currentOwner) return
                currentOwner = null
                homePageMenuApi = null
                (MicroContext.findServiceByInterface<AbsLoginEventService>(AbsLoginEventService::class.java.name) as AbsLoginEventService?)?.unregisterLoginEventCallbacks(
                    loginCallback
                )
            }
        }
    }

    override fun obtain(fragment: Fragment): HomePageMenuApi {
        homePageMenuApi = HomePageMenuPlugin(fragment)
        currentOwner = fragment
        (MicroContext.findServiceByInterface<AbsLoginEventService>(AbsLoginEventService::class.java.name) as AbsLoginEventService?)?.registerLoginEventCallbacks(
            loginCallback
        )
        fragment.lifecycle.addObserver(lifecycleListener)
        // Safe to assert, because the value was assigned earlier in this same call.
        return homePageMenuApi!!
    }

    override fun getMenuVisibility(name: String): Boolean {
        // A missing key, or a LiveData that has no value yet, both give false.
        val data = HomeMenuManager.data[name]
        data?.value?.let {
            return it
        }
        return false
    }

    override fun observerOn(name: String, lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        val data = HomeMenuManager.data[name]
        // For an unknown name the observer is never attached and no error is raised.
        data?.observe(lifecycleOwner, observer)
    }

    override fun removeObserver(name: String, observer: Observer<Boolean>) {
        val data = HomeMenuManager.data[name]
        data?.removeObserver(observer)
    }

    override fun provideHomePageMenuLogic(fragment: Fragment): AbsHomeMenuLogic? {
        return homePageMenuApi?.provideHomePageMenuLogic(fragment)
    }

    override fun checkHomeMenuEntrance(homeId: Long) {
        homePageMenuApi?.checkHomeMenuEntrance(homeId)
    }

    override fun gotoHomeMutliIpcPage(context: Context) {
        homePageMenuApi?.gotoHomeMutliIpcPage(context)
    }

    override fun gotoHomeSecurity(context: Context) {
        homePageMenuApi?.gotoHomeSecurity(context)
    }

    override fun gotoHomeEnergyManagement(context: Context) {
        homePageMenuApi?.gotoHomeEnergyManagement(context)
    }

    override fun gotoHomeElectionGateway(context: Context) {
        homePageMenuApi?.gotoHomeElectionGateway(context)
    }

    /**
     * Cleanup happens instead through lifecycleListener when the owning fragment is destroyed.
     */
    override fun onDestory() {
        // do nothing
    }

    /**
     * A single lazy instance, so registerLoginEventCallbacks and unregisterLoginEventCallbacks
     * receive the same object.
     */
    internal val loginCallback: AbsLoginEventService.LoginEventCallback by lazy {
        object : AbsLoginEventService.LoginEventCallback {
            override fun onLogin() {
                // do nothing
            }

            override fun onLogout() {
                // When no plugin is held, for example after the owner was destroyed, a logout
                // clears nothing.
                clearCurrentMenu()
            }
        }
    }

    override fun clearCurrentMenu() {
        homePageMenuApi?.clearCurrentMenu()
    }
}
