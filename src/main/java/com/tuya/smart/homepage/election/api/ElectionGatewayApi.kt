/*
 * A home page's calls on its gateway plug-in: open the gateway page, get the page logic, and check
 * a home's entrance.
 */
package com.tuya.smart.homepage.election.api

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * The mains gateway plug-in of one home page.
 */
interface ElectionGatewayApi {

    fun gotoHomeElectionGateway(context: Activity)

    fun provideHomeElectionGatewayLogic(fragment: Fragment?): AbsElectionGatewayLogic

    fun checkHomeElectionGatewayEntrance(homeId: Long)
}
