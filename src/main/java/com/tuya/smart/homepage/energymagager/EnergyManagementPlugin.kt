/*
 * Wraps one presenter built at construction and forwards the energy management entry calls to it.
 * The init block wires the fragment's lifecycle, a thread-pool-backed use-case handler and a view
 * decorator into that presenter. gotoHomeEnergyManagement and checkHomeEnergyManagementEntrance
 * delegate through the nullable presenter, and provideHomeEnergyManagerLogic hands the same
 * presenter to a new home-fragment logic object. The two deprecated listener methods only log.
 */
package com.tuya.smart.homepage.energymagager

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.arch.clean.UseCaseThreadPoolScheduler
import com.tuya.smart.homepage.api.VisibilityListener
import com.tuya.smart.homepage.energy.management.api.EnergyManagementApi
import com.tuya.smart.homepage.energy.management.api.EnergyManagementContract
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener
import com.tuya.smart.homepage.energymanagement.EnergyManagementHomeFragmentLogic
import com.tuya.smart.homepage.energymanagement.EnergyManagementPresenter
import com.tuya.smart.homepage.energymanagement.ViewDecorator

class EnergyManagementPlugin(context: Context, fragment: Fragment) : EnergyManagementApi {

    /**
     * Assigned once in init and never reset in this class, so it is non-null after construction;
     * the !! in provideHomeEnergyManagerLogic relies on that.
     */
    private var mPresenter: EnergyManagementContract.Presenter? = null


    init {
        L.d(TAG, "Construct EnergyManagementPlugin.")
        // The fragment only acts as the view when it implements the contract.
        mPresenter = EnergyManagementPresenter(
            fragment.lifecycle,
            UseCaseHandler.get(UseCaseThreadPoolScheduler()),
            ViewDecorator(context, fragment as? EnergyManagementContract.View<EnergyManagementContract.Presenter>?)
        )
    }

    override fun gotoHomeEnergyManagement(context: Activity) {
        L.v(TAG, "gotoHomeEnergyManagement.")
        mPresenter?.gotoHomeEnergyManagement(context)
    }

    override fun provideHomeEnergyManagerLogic(fragment: Fragment?): EnergyManagementHomeFragmentLogic {
        // Each call creates a new logic object that shares this plugin's presenter; the fragment
        // argument may be null and is passed on unchanged.
        return EnergyManagementHomeFragmentLogic(fragment, mPresenter!!)
    }

    @Deprecated(message = "things aren't meant to be.")
    override fun registerEnergyManagementIconVisibilityListener(listener: VisibilityListener) {
        // Only logs; the listener is neither stored nor ever called.
        L.d(TAG, "TODO")
    }

    @Deprecated(message = "things aren't meant to be.")
    override fun unregisterEnergyManagementIconVisibilityListener(listener: VisibilityListener) {
        L.d(TAG, "TODO")
    }

    override fun checkHomeEnergyManagementEntrance(
        homeId: Long, listener: EnergyManagementResultListener?
    ) {
        L.v(TAG, "checkHomeEnergyManagementEntrance.")
        // A null listener is passed on to the presenter as it is.
        mPresenter?.checkHomeEnergyManagementEntrance(homeId, listener)
    }


    companion object {
        private val TAG = EnergyManagementPlugin::class.java.simpleName
    }
}
