/*
 * Pairs the energy entrance's view, which shows it, hides it and reports the home tab, with the
 * presenter that checks a home and opens the energy page.
 */
package com.tuya.smart.homepage.energy.management.api

import android.app.Activity
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener

/**
 * The energy management entrance's view and presenter.
 */
interface EnergyManagementContract {

    interface View<P> {
        fun setPresenter(presenter: P)

        fun showEnergyManagementEntrance()

        fun hideEnergyManagementEntrance()

        /** Whether the home tab is the selected one. */
        fun doesHomeTabSelected(): Boolean
    }

    interface Presenter {
        fun start()

        fun requestShowEnergyManagementEntrance()

        fun requestHideEnergyManagementEntrance()

        /**
         * The result listener is nullable here, as it is in EnergyManagementApi.
         */
        fun checkHomeEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener?)

        fun gotoHomeEnergyManagement(context: Activity)
    }
}
