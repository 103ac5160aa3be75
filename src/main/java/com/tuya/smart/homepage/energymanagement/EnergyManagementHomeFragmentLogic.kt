/*
 * Home-fragment hook that starts an energy-management entrance check when the current family
 * changes, but only while the home tab is selected. The constructor looks up the homepage trigger
 * service and reads the starting tab state from the fragment when it implements the contract view.
 * onTabEnter and onTabLeave keep homeTabSelected current, and the family-change listener
 * registered in onFragmentOnCreate reads it. On destroy it removes itself from the trigger service
 * as both lifecycle and tab listener.
 */
package com.tuya.smart.homepage.energymanagement

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.energy.management.api.AbsHomeEnergyManagementLogic
import com.tuya.smart.homepage.energy.management.api.EnergyManagementContract
import com.tuya.smart.homepage.simple.OnFamilyChange
import com.tuya.smart.homepage.simple.SimpleFamilyIdLogic
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService

class EnergyManagementHomeFragmentLogic(fragment: Fragment?, private val presenter: EnergyManagementContract.Presenter) : AbsHomeEnergyManagementLogic() {

    private val securityView: EnergyManagementContract.View<*>?

    private var homepageTriggerService: AbsHomepageTriggerService? = null

    private var homeTabSelected: Boolean = true

    companion object {
        private val TAG = EnergyManagementHomeFragmentLogic::class.java.simpleName
    }

    init {
        homepageTriggerService = MicroContext.findServiceByInterface(AbsHomepageTriggerService::class.java.name)
        val view = fragment as? EnergyManagementContract.View<*>
        this.securityView = view
        L.d(TAG, "securityView: " + securityView)
        // When the fragment is not the contract view, this defaults to selected, so every family
        // change runs a check.
        homeTabSelected = if (securityView != null) view?.doesHomeTabSelected()!! else true
    }


    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {
        val listener = object : OnFamilyChange {
            override fun onFamilyChange(familyId: Long) {
                if (homeTabSelected){
                    // A family id of 0 is skipped. The null listener means the result only drives
                    // the presenter's own show or hide.
                    if (familyId != 0L)
                        presenter.checkHomeEnergyManagementEntrance(familyId, null)
                }
            }
        }
        // The fragment must be a LifecycleOwner, or the cast throws; the listener is tied to that
        // lifecycle.
        SimpleFamilyIdLogic(fragment as LifecycleOwner, listener).addListener()
    }

    override fun onFragmentOnResume(activity: Activity, fragment: Fragment) {

    }

    override fun onFragmentOnDestroy(activity: Activity, fragment: Fragment) {
        homepageTriggerService?.unregisterLifecycleListener(this)
        homepageTriggerService?.unregisterTabChangedListener(this)
    }

    override fun onTabEnter(activity: Activity?) {
        L.d(TAG, "onTabEnter")
        homeTabSelected = true;
    }

    override fun onTabLeave(activity: Activity?) {
        L.d(TAG, "onTabLeave")
        homeTabSelected = false;
    }

}
