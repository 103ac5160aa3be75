/*
 * The view offers only the fragment that the plug-ins bind to; the presenter checks each entrance
 * for a home, opens its page, clears the current menu, and ends with onDestory.
 */
package com.tuya.smart.homepage.menu.api

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener

/**
 * The home page's menu: the page that shows it, and the presenter that checks and opens its
 * entrances (security, energy, mains gateway, cameras).
 */
interface HomePageMenuContract {

    interface View<P> {
        /** The home page the menu's plug-ins bind to. */
        fun fragment(): Fragment?
    }

    /**
     * The security and energy checks report to nullable listeners; the gateway and camera checks
     * take only a home id.
     */
    interface Presenter {
        fun start()

        fun requestClearCurrentMenu()

        fun gotoHomeSecurity(context: Context)

        fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?)

        fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?)

        /**
         * The energy and gateway pages open from an Activity, the security page from any Context.
         */
        fun gotoHomeEnergyManagement(context: Activity)

        fun checkHomeEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener?)

        fun gotoHomeElectionGateway(context: Activity)

        fun checkHomeElectionGatewayEntrance(homeId: Long)

        fun checkIpcPreviewEntrance(homeId: Long)

        fun onDestory()
    }
}
