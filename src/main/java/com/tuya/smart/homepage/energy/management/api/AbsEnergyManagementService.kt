/*
 * Declares the energy entrance's service: listeners register and unregister, a visibility change
 * is sent to them, and obtain gives a page its plug-in.
 */
package com.tuya.smart.homepage.energy.management.api

import androidx.fragment.app.Fragment
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.homepage.api.VisibilityListener

/**
 * The home page's energy management entrance, found by this class's name: the page's plug-in, and
 * the listeners told when the entrance shows or hides.
 */
abstract class AbsEnergyManagementService : MicroService() {

    /**
     * A listener added here is one that onEnergyManagementIconVisibilityChange tells;
     * unregistering takes it off.
     */
    abstract fun registerEnergyManagementIconVisibilityListener(listener: VisibilityListener)

    abstract fun unregisterEnergyManagementIconVisibilityListener(listener: VisibilityListener)

    /** Tells the listeners the entrance's new visibility (View.VISIBLE or View.GONE). */
    abstract fun onEnergyManagementIconVisibilityChange(visibility: Int)

    /** The plug-in for the given page, null when energy management is not supported. */
    abstract fun obtain(fragment: Fragment): EnergyManagementApi?
}
