/*
 * Wraps an optional menu view and writes each entrance's visibility into the shared live data that
 * HomeMenuManager keeps, one field per entrance.
 */
package com.tuya.smart.homepage.menu

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.tuya.smart.homepage.menu.api.HomePageMenuContract

/**
 * The menu's view as its presenter sees it: the page the plug-ins bind to (none when the page is
 * not a menu view), and the entrances' states, kept in [HomeMenuManager] for the menu's observers.
 */
class ViewDecorator(private val delegateView: HomePageMenuContract.View<*>?) {

    /**
     * Null when there is no view, so the plug-ins get no page to bind to.
     */
    fun fragment(): Fragment? = delegateView?.fragment()

    fun onEnergyManagementEntranceVisible(visible: Boolean) = update(HomeMenuManager.energy, visible)

    fun onSecurityEntranceVisible(visible: Boolean) = update(HomeMenuManager.security, visible)

    fun onElectionGatewayEntranceVisible(visible: Boolean) = update(HomeMenuManager.gateway, visible)

    fun onIpcPreviewVisible(visible: Boolean) = update(HomeMenuManager.ipc, visible)

    private fun update(data: MutableLiveData<Boolean>, visible: Boolean) {
        // LiveData's value may be set only on the main thread; from any other thread, postValue
        // hands the value over to be set there later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.value = visible
        } else {
            data.postValue(visible)
        }
    }
}
