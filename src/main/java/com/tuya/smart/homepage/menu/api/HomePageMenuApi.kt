/*
 * The calls a page makes on its menu: get the page logic, check a home's entrances, open each
 * entrance's page, and clear or destroy the menu.
 */
package com.tuya.smart.homepage.menu.api

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The home page's menu bound to one page: which entrances (security, energy, cameras, gateway)
 * the current family has, and the pages they open.
 */
interface HomePageMenuApi {

    /**
     * The return is nullable, so a page may get no menu logic.
     */
    fun provideHomePageMenuLogic(fragment: Fragment): AbsHomeMenuLogic?

    fun checkHomeMenuEntrance(homeId: Long)

    fun gotoHomeMutliIpcPage(context: Context)

    fun gotoHomeSecurity(context: Context)

    fun gotoHomeEnergyManagement(context: Context)

    fun gotoHomeElectionGateway(context: Context)

    fun onDestory()

    fun clearCurrentMenu()
}
