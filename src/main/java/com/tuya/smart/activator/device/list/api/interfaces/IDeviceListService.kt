/*
 * A host gets the fragment, registers its toolbar listeners and later unregisters them, and opens
 * pages for a CategoryLevelThirdBean. The unregister calls take no listener argument, so in
 * TyDeviceListService they clear whichever single listener is held.
 */
package com.tuya.smart.activator.device.list.api.interfaces

import android.app.Activity
import com.tuya.smart.activator.device.list.api.TyBaseDeviceListFragment
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean

/**
 * The manual device list: its fragment, the toolbar listeners of its host, and the pages it opens
 * for a chosen product kind.
 */
interface IDeviceListService {
    fun getDeviceListFragment(): TyBaseDeviceListFragment

    fun registerToolbarStateListener(listener: IToolbarStateListener)

    fun unRegisterToolbarStateListener()

    fun registerToolbarLineStateListener(listener: IToolbarLineStateListener)

    fun unRegisterToolbarLineStateListener()

    fun openManualPage(context: Activity, levelThirdBean: CategoryLevelThirdBean, isFinish: Boolean)

    fun goToZigbeeSubFromConfigFailure(context: Activity, levelThirdBean: CategoryLevelThirdBean)
}
