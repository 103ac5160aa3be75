/*
 * A home page's calls on its energy plug-in: open the energy page, get the page logic, follow the
 * icon's visibility, and check a home's entrance.
 */
package com.tuya.smart.homepage.energy.management.api

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.api.VisibilityListener
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener

/**
 * The energy management plug-in of one home page.
 */
interface EnergyManagementApi {

    fun gotoHomeEnergyManagement(context: Activity)

    fun provideHomeEnergyManagerLogic(fragment: Fragment?): AbsHomeEnergyManagementLogic

    fun registerEnergyManagementIconVisibilityListener(listener: VisibilityListener)

    fun unregisterEnergyManagementIconVisibilityListener(listener: VisibilityListener)

    /**
     * The listener is nullable, so a check may be started without one.
     */
    fun checkHomeEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener?)
}
