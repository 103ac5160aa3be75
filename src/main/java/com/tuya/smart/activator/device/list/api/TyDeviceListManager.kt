/*
 * Exposes the device list service as a singleton. Every call goes unchanged to one
 * TyDeviceListService instance: the list fragment, registering and clearing the two toolbar
 * listeners, and the manual and Zigbee sub-device pages. The object keeps no state of its own and
 * adds no checks.
 */
package com.tuya.smart.activator.device.list.api

import android.app.Activity
import com.tuya.smart.activator.device.list.api.interfaces.IDeviceListService
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarLineStateListener
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarStateListener
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean

object TyDeviceListManager : IDeviceListService {

    /**
     * Built by createDeviceListService() on first use and reused after that. Kotlin's default lazy
     * synchronizes that first creation.
     */
    private val service: TyDeviceListService by lazy { createDeviceListService() }

    override fun getDeviceListFragment(): TyBaseDeviceListFragment {
        return service.getDeviceListFragment()
    }

    override fun registerToolbarStateListener(listener: IToolbarStateListener) {
        service.registerToolbarStateListener(listener)
    }

    override fun unRegisterToolbarStateListener() {
        service.unRegisterToolbarStateListener()
    }

    override fun registerToolbarLineStateListener(listener: IToolbarLineStateListener) {
        service.registerToolbarLineStateListener(listener)
    }

    override fun unRegisterToolbarLineStateListener() {
        service.unRegisterToolbarLineStateListener()
    }

    override fun openManualPage(context: Activity, levelThirdBean: CategoryLevelThirdBean, isFinish: Boolean) {
        service.openManualPage(context, levelThirdBean, isFinish)
    }

    override fun goToZigbeeSubFromConfigFailure(context: Activity, levelThirdBean: CategoryLevelThirdBean) {
        service.goToZigbeeSubFromConfigFailure(context, levelThirdBean)
    }

}
